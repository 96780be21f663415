/*
 * Drives AlertDialogHelper's dialogs and CorrectAnswerDialog on a bare AppCompatActivity under
 * Robolectric. Each test shows a dialog through the host's fragment manager and waits with waitFor
 * until dialogTitle sees it. It then inspects buttons, icon and text, and clicks and waits for the
 * dialog to go. button reports a hidden button as "-", so one string such as "OK/Cancel" checks
 * both buttons' text and visibility at once.
 */
package com.mivetro.android.brainAcademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivetro.android.brainAcademy.entities.Question;
import com.mivetro.android.brainAcademy.ui.CorrectAnswerDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends LmsTestBase {

    /**
     * Kept so the recreation test can call recreate on the same controller.
     */
    private ActivityController<AppCompatActivity> host;
    private AppCompatActivity activity;

    @Before
    public void openHost() {
        // setup takes the activity through create, start and resume, so dialog fragments can be
        // added and get views.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = host.get();
    }

    private View shown() {
        waitFor(() -> dialogTitle(activity) != null);
        // Takes the first fragment, which relies on the dialog being the only fragment the bare
        // host holds.
        return activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static String button(View dialog, int id) {
        TextView button = dialog.findViewById(id);
        // A hidden button counts only by visibility, so it reads "-" whatever text it has.
        return button.getVisibility() == View.VISIBLE ? button.getText().toString() : "-";
    }

    @Test
    public void errorAndSuccessShowTheirTitleAndCloseWithOk() {
        AlertDialogHelper.showSuccess(activity.getSupportFragmentManager(), "Saved");
        View dialog = shown();
        // A success dialog hides dialog_ok and shows dialog_cancel labelled "ok", so it is closed
        // through dialog_cancel.
        assertEquals("-/ok", button(dialog, R.id.dialog_ok) + "/" + button(dialog, R.id.dialog_cancel));
        ImageView icon = dialog.findViewById(R.id.iconDialog);
        // Checks, through the Robolectric shadow, which resource the icon was created from; the
        // error dialog below must have no drawable at all.
        assertEquals(R.drawable.y, shadowOf(icon.getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.dialog_cancel).performClick();
        // Waiting for the title to vanish lets the dismissal finish, so the next shown() does not
        // pick up the old fragment.
        waitFor(() -> dialogTitle(activity) == null);

        AlertDialogHelper.showError(activity.getSupportFragmentManager(), "Wrong");
        dialog = shown();
        assertEquals("Wrong", dialogTitle(activity));
        assertNull(((ImageView) dialog.findViewById(R.id.iconDialog)).getDrawable());
        dialog.findViewById(R.id.dialog_cancel).performClick();
        waitFor(() -> dialogTitle(activity) == null);
    }

    @Test
    public void alertHandsOkAndCancelToItsCallbackAndConfirmClosesWithOk() {
        List<String> calls = new ArrayList<>();
        AlertDialogHelper.showAlert(activity.getSupportFragmentManager(), "Sure?", true, true, new AlertDialogHelper.Callback() {
            public void onSuccess(AlertDialogHelper.Dialog dialog) { calls.add("ok"); }
            // Cancel dismisses the dialog itself in the callback, and ok does not, so the dialog
            // is still there for the cancel click that follows.
            public void onCancel(AlertDialogHelper.Dialog dialog) { calls.add("cancel"); dialog.dismiss(); }
        });
        View dialog = shown();
        assertEquals("OK/Cancel", button(dialog, R.id.dialog_ok) + "/" + button(dialog, R.id.dialog_cancel));
        dialog.findViewById(R.id.dialog_ok).performClick();
        dialog.findViewById(R.id.dialog_cancel).performClick();
        // Order is checked too: ok is recorded before cancel.
        assertEquals(List.of("ok", "cancel"), calls);
        waitFor(() -> dialogTitle(activity) == null);

        AlertDialogHelper.showConfirm(activity.getSupportFragmentManager(), "Done");
        dialog = shown();
        // Confirm shows only OK, with cancel hidden, the reverse of the success and error layout.
        assertEquals("OK/-", button(dialog, R.id.dialog_ok) + "/" + button(dialog, R.id.dialog_cancel));
        dialog.findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> dialogTitle(activity) == null);
    }

    @Test
    public void aDialogOnScreenWhenTheScreenIsRecreatedClosesInsteadOfCrashing() {
        AlertDialogHelper.showError(activity.getSupportFragmentManager(), "Wrong");
        shown();
        // recreate destroys and rebuilds the activity. The test passes when the rebuilt fragment
        // manager ends up empty instead of the restore throwing.
        activity = host.recreate().get();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void theCorrectAnswerDialogShowsTheGapExplanationAndPhotoAndOkCloses() {
        // The gap marker #___# must render as " _ _ _ ", which leaves two spaces after "causes" in
        // the check below.
        Question question = new Question(5, 1, 2, 2, "", "", "", "Graves disease causes #___#thyroidism.", "",
                "hyper", "hypo", "eu", "para", "1", "It is an autoimmune hyperthyroidism.", "graves.png", null);
        // Building the dialog shows it at once; no separate show call is made.
        CorrectAnswerDialog dialog = new CorrectAnswerDialog(activity, question);

        assertTrue(dialog.isShowing());
        assertEquals("Graves disease causes  _ _ _ thyroidism.", ((TextView) dialog.findViewById(R.id.question)).getText().toString());
        assertEquals("It is an autoimmune hyperthyroidism.",
                ((TextView) dialog.findViewById(R.id.correctDescription)).getText().toString());
        ImageView photo = dialog.findViewById(R.id.correctPhoto);
        // The photo arrives later, so the test waits for the drawable rather than checking right
        // away.
        waitFor(() -> photo.getDrawable() != null);
        dialog.findViewById(R.id.btn_ok).performClick();
        // btn_ok closes the dialog at once: isShowing is false straight after the click, with no
        // wait.
        assertFalse(dialog.isShowing());
    }
}
