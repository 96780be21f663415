/*
 * Opens ChaptersActivity for a signed-in user on one subject and follows header buttons to the
 * screens they start. tap() finds a button by its label inside the toolbar, clicks it, checks that
 * the started Intent names the expected class, and builds that activity from the same Intent, so
 * each test works on a live screen. The notifications, profile and walkthrough screens are checked
 * for their text. The profile and walkthrough screens are also checked for what their own buttons
 * do.
 */
package com.mivetro.android.brainAcademy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivetro.android.brainAcademy.LmsTestBase;
import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.SessionManager;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens ChaptersActivity opens from its header: notifications, profile and walkthrough. */
@RunWith(RobolectricTestRunner.class)
public class HeaderScreensTest extends LmsTestBase {

    private ChaptersActivity chapters;

    @Before
    public void openChapters() {
        signIn(2, "Omar Khalid");
        Intent intent = new Intent().putExtra("subject_id", 2).putExtra("subject_name", "Cardiology")
                .putExtra("subject_photo", "cardiology.png");
        chapters = Robolectric.buildActivity(ChaptersActivity.class, intent).setup().get();
    }

    /** taps the header button with this label (its android:onClick) and opens the screen it starts */
    private <T extends Activity> T tap(String label, Class<T> screen) {
        ArrayList<View> buttons = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects every view under the toolbar whose text contains the
        // label, ignoring case. Only the first match is clicked, and get(0) throws if nothing
        // matched.
        chapters.findViewById(R.id.toolbar).findViewsWithText(buttons, label, View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        Intent next = shadowOf(chapters).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building the next screen from the captured Intent passes on whatever extras
        // ChaptersActivity put into it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void notificationsListTheUsersOwn() {
        NotificationsActivity screen = tap("Notifications", NotificationsActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // This user has one notification, and waiting for one row keeps the text check from
        // reading an empty list.
        waitFor(() -> list.getChildCount() == 1);

        assertEquals("Exam week\nFinish your chapters before Sunday.\n", screenText(list));
    }

    @Test
    public void profileShowsTheUserAndSignOutEndsTheSession() {
        ProfileActivity screen = tap("Profile", ProfileActivity.class);
        TextView details = screen.findViewById(R.id.details);
        // The details are filled only after the profile loads, so the wait is on non-empty text.
        waitFor(() -> details.getText().length() > 0);

        assertEquals("Dr. Omar Khalid", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        assertEquals("Title: Consultant\nEmail: omar@academy.example\nMobile: 0500000002\nSCFHS: 09-C-1122\n"
                + "National ID: 1122334455\nSpeciality: Cardiology\nOrganization: Heart Centre\nNationality: Saudi\n"
                + "City: Jeddah\nProfession: Physician\nGender: Male\nExperience years: 11", details.getText().toString());

        // After logout the session reports signed out with user id 0, and the screen starts
        // LoginActivity and finishes.
        screen.findViewById(R.id.btn_logout).performClick();
        SessionManager sm = new SessionManager(context);
        assertFalse(sm.isLoggedIn());
        assertEquals(0, sm.getUserID());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void walkthroughTellsHowTheAppIsUsed() {
        WalkthroughActivity screen = tap("Help", WalkthroughActivity.class);

        String text = screenText(screen.findViewById(android.R.id.content));
        // Only the opening and one later heading are checked, so the rest of the walkthrough
        // wording can change without breaking the test.
        assertTrue(text.startsWith("How to use Brain Academy\n1. Subjects:"));
        assertTrue(text.contains("4. Mistakes:"));
        screen.findViewById(R.id.btn_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
