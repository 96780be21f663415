/*
 * Covers signing in through LoginActivity against the stub LMS server, and the DashboardActivity
 * that follows. typeAndSignIn fills the email and password fields and presses the sign-in button.
 * Each test then waits for the activity to finish or for a dialog, and checks the stored session
 * through SessionManager and the next started activity. The dashboard tests check that a
 * signed-out user is sent to sign in, and check the subject list along with the extras a tap hands
 * to ChaptersActivity.
 */
package com.mivetro.android.brainAcademy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mivetro.android.brainAcademy.LmsTestBase;
import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInDashboardTest extends LmsTestBase {

    private LoginActivity typeAndSignIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void signInWithTheRightPasswordSavesTheSessionAndOpensTheDashboard() {
        LoginActivity login = typeAndSignIn("sara@academy.example", "brain123");
        // The login screen finishes once sign-in succeeds, so finishing marks the point where the
        // session and next screen can be checked.
        waitFor(login::isFinishing);

        SessionManager sm = new SessionManager(context);
        assertTrue(sm.isLoggedIn());
        assertEquals(1, sm.getUserID());
        assertEquals("Sara Ahmed", sm.getUserName());
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsToldAndSavesNothing() {
        LoginActivity login = typeAndSignIn("sara@academy.example", "wrong");
        waitFor(() -> dialogTitle(login) != null);

        assertEquals("Wrong email or password", dialogTitle(login));
        assertFalse(new SessionManager(context).isLoggedIn());
        // A null next intent shows that no screen was started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldIsToldAndSendsNothing() {
        // The server is stopped first, so any request would fail with a connection error. Seeing
        // the validation message instead shows the empty field was caught before anything was
        // sent.
        server.stop();
        LoginActivity login = typeAndSignIn("sara@academy.example", "");
        waitFor(() -> dialogTitle(login) != null);

        assertEquals("Please enter your email and password", dialogTitle(login));
        assertFalse(new SessionManager(context).isLoggedIn());
    }

    @Test
    public void theLauncherSendsASignedOutUserToSignIn() {
        // Built with no stored session, the dashboard starts LoginActivity and finishes itself.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void theDashboardListsTheUsersSubjectsAndATapOpensItsChapters() {
        signIn(1, "Sara Ahmed");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView list = dashboard.findViewById(R.id.recyclerview);
        // The adapter's item count and the laid-out children must both reach 3 before the rows are
        // read.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);

        // Each subject row shows its name and the days left, and 0 days still shows as "0 Days".
        assertEquals("Endocrinology\n12 Days\nCardiology\n5 Days\nNephrology\n0 Days\n", screenText(list));
        list.getChildAt(1).findViewById(R.id.subject).performClick();

        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ChaptersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("subject_id", 0));
        assertEquals("Cardiology", next.getStringExtra("subject_name"));
        // The default of -1 makes a missing extra fail this check instead of matching position 0.
        // subject_date carries the days as a string.
        assertEquals(1, next.getIntExtra("subject_position", -1));
        assertEquals("5", next.getStringExtra("subject_date"));
        assertEquals("cardiology.png", next.getStringExtra("subject_photo"));
    }
}
