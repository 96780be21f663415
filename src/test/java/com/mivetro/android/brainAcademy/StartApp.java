package com.mivetro.android.brainAcademy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): launches the launcher activity under Robolectric against the stub LMS
 * server, prints the sign-in screen, signs in with the demo account and prints the dashboard.
 * Not a test: surefire's default run does not pick this class up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends LmsTestBase {

    @Test
    public void start() throws Exception {
        Activity launcher = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));

        Activity login = open(shadowOf(launcher).getNextStartedActivity());
        print(login);
        ((EditText) login.findViewById(R.id.email)).setText("sara@academy.example");
        ((EditText) login.findViewById(R.id.password)).setText("brain123");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);

        Activity dashboard = open(shadowOf(login).getNextStartedActivity());
        RecyclerView subjects = dashboard.findViewById(R.id.recyclerview);
        waitFor(() -> subjects.getAdapter().getItemCount() > 0 && subjects.getChildCount() > 0);
        print(dashboard);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        System.out.println(screenText(activity.getWindow().getDecorView()));
    }
}
