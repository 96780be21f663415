/*
 * Checks ContentActivity, which lists a module's content entries from the stub server, opens an
 * entry in PDFContentActivity, and offers a quiz or a return to the dashboard. Each test builds
 * the activity from an Intent carrying a Module and an optional state string, then waits until the
 * list shows the expected number of entries. PDFContentActivity is also run to check that it hands
 * the PDF URL to an outside viewer and closes itself.
 */
package com.mivetro.android.brainAcademy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivetro.android.brainAcademy.Config;
import com.mivetro.android.brainAcademy.LmsTestBase;
import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.entities.Module;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest extends LmsTestBase {

    private final Module module = new Module(2, "Heart Failure", Module.ModuleStatus.PASSED, 80f);
    private ContentActivity activity;
    private RecyclerView list;

    @Before
    public void startPicasso() {
        // a device creates the manifest's providers at start; Robolectric leaves that to the test
        Robolectric.setupContentProvider(PicassoProvider.class, "com.mivetro.android.brainAcademy.com.squareup.picasso");
        signIn(1, "Sara Ahmed");
    }

    private void open(Module module, String state, int entries) {
        Intent intent = new Intent().putExtra("module", module).putExtra("state", state);
        activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerview);
        // The entry count is passed in because modules differ: module 2 has one entry and module 1
        // has two. Waiting on the count keeps assertions from running before the rows are bound.
        waitFor(() -> list.getChildCount() == entries);
    }

    @Test
    public void aModulesContentsAreListedAndOpenAsPdf() {
        open(module, null, 1);

        assertEquals("Heart Failure\nHeart Failure: Hand Out\nStaging and treatment.\nFinish\nTake quiz\n",
                screenText(activity.findViewById(android.R.id.content)));
        // The entry's view button starts PDFContentActivity with a URL built from
        // Config.CONTENT_PDF_URL followed by the entry's file name.
        list.getChildAt(0).findViewById(R.id.view).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFContentActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(Config.CONTENT_PDF_URL + "hf.pdf", pdf.getStringExtra("url"));

        PDFContentActivity viewer = Robolectric.buildActivity(PDFContentActivity.class, pdf).setup().get();
        // The viewer does not display the PDF itself. It starts an ACTION_VIEW intent typed as
        // application/pdf and then finishes.
        Intent view = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(Config.CONTENT_PDF_URL + "hf.pdf"), view.getData());
        assertEquals("application/pdf", view.getType());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void onlyTheModulesOwnEntriesAreShownAndFinishedHidesTheQuiz() {
        open(new Module(1, "Diabetes", Module.ModuleStatus.PASSED, 90f), "finished", 2);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Diabetes Mellitus: Hand Out\nKey facts on one page.\n", screenText(list.getChildAt(0)));
        // With the "finished" state, the take-quiz button is GONE, not merely disabled.
        assertEquals(View.GONE, activity.findViewById(R.id.take_quiz).getVisibility());
    }

    @Test
    public void finishGoesToTheDashboardAndTakeQuizOpensTheQuiz() {
        open(module, null, 1);
        activity.findViewById(R.id.take_quiz).performClick();
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), quiz.getComponent().getClassName());
        // The quiz receives the module itself as a serializable extra, together with a type extra
        // of 2.
        assertEquals(2, ((Module) quiz.getSerializableExtra("module")).getId());
        assertEquals(2, quiz.getIntExtra("type", 0));

        // A fresh activity is opened so the started-activity queue holds only what the back press
        // starts.
        open(module, null, 1);
        // Back does not just close the screen: it starts DashboardActivity and finishes this one.
        activity.onBackPressed();
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
