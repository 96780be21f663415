/*
 * Drives ChaptersActivity for a signed-in user through the chapter list of one subject on the stub
 * LMS server. Answers are posted to the server with post(), before the screen opens or while it is
 * open. Pull-to-refresh is fired through the refresh layout's listener so the list reloads, and
 * rows are then read by text, ring progress and button visibility. Other tests cover a second
 * refresh started while one is loading, a server error, a missing subject, opening the quiz and
 * mistakes screens, and resetting a chapter through its confirmation dialog.
 */
package com.mivetro.android.brainAcademy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivetro.android.brainAcademy.LmsTestBase;
import com.mivetro.android.brainAcademy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChaptersActivityTest extends LmsTestBase {

    private ChaptersActivity activity;
    private RecyclerView list;

    @Before
    public void signInSara() {
        signIn(1, "Sara Ahmed");
    }

    private void open(int subjectId) {
        Intent intent = new Intent().putExtra("subject_id", subjectId).putExtra("subject_name", "Endocrinology")
                .putExtra("subject_position", 0).putExtra("subject_date", "12").putExtra("subject_photo", "");
        activity = Robolectric.buildActivity(ChaptersActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerview);
        // A subject id of 0 skips the wait for two rows, because that case ends in an error dialog
        // with an empty list. Subject 1 has two chapters.
        if (subjectId != 0) waitFor(() -> list.getChildCount() == 2);
    }

    private View row(int position) {
        return list.getChildAt(position);
    }

    private String repeat(int position) {
        return ((TextView) row(position).findViewById(R.id.module_repeat)).getText().toString();
    }

    private float score(int position) {
        return ((CircularProgressBar) row(position).findViewById(R.id.progress)).getProgress();
    }

    private SwipeRefreshLayout startRefresh() {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        refresh.setRefreshing(true);
        // setRefreshing(true) only shows the spinner and does not call the listener, so the
        // private listener field is read and called directly to do what a user's pull would. The
        // spinner is switched on first so the test can later see the activity switch it off.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        return refresh;
    }

    private void pullToRefresh() {
        SwipeRefreshLayout refresh = startRefresh();
        // Two rows plus a stopped spinner together mark the end of the reload. Checking the rows
        // alone could pass on the list from before the refresh.
        waitFor(() -> list.getChildCount() == 2 && !refresh.isRefreshing());
    }

    @Test
    public void chaptersShowTheSubjectAndEachChaptersStatusAndRefreshOnPull() throws Exception {
        // This answer is saved before the screen opens, so the first chapter starts with progress
        // and a mistakes button.
        post("/api/question_answers/createsingle.php", "{\"u_id\":1,\"q_id\":1,\"answers\":\"2\"}");
        open(1);

        assertEquals("Dr. Sara Ahmed", ((TextView) activity.findViewById(R.id.chaptersName)).getText().toString());
        assertEquals("12 Days", ((TextView) activity.findViewById(R.id.daysLeft)).getText().toString());
        assertEquals("Diabetes Basics\n0\nStart\n", screenText(row(0)));
        assertEquals(1f, score(0), 0);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.btn_mistakes).getVisibility());
        // The second chapter has no answers yet, so its Retake button is held invisible rather
        // than removed.
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.btn_retake).getVisibility());

        // Thyroid answered on the server meanwhile: one right out of two
        post("/api/question_answers/createsingle.php", "{\"u_id\":1,\"q_id\":4,\"answers\":\"1\"}");
        post("/api/question_answers/createsingle.php", "{\"u_id\":1,\"q_id\":5,\"answers\":\"2\"}");
        pullToRefresh();

        CircularProgressBar ring = row(1).findViewById(R.id.progress);
        // The ring's maximum and progress come from the refreshed data, not from the first load.
        assertEquals(2f, ring.getMaximum(), 0);
        assertEquals(1f, ring.getProgress(), 0);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.btn_retake).getVisibility());
    }

    @Test
    public void aSecondPullWhileTheFirstLoadsListsEachChapterOnce() throws Exception {
        open(1);
        // The first refresh starts without waiting, and pullToRefresh fires a second one while it
        // is still loading. The sleep gives a late response time to arrive, so a list filled twice
        // would count more than two items.
        startRefresh();
        pullToRefresh();
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aServerErrorShowsTheErrorAndStopsTheRefresh() throws Exception {
        open(1);
        // The error is switched on only after the screen has loaded, so only the refresh meets it.
        answerEveryCallWith(500);
        SwipeRefreshLayout refresh = startRefresh();
        waitFor(() -> dialogTitle(activity) != null);
        assertEquals("connection failed!", dialogTitle(activity));
        // The spinner must also stop on failure, otherwise the screen would stay in its refreshing
        // state.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void withoutASubjectTheErrorIsShown() {
        open(0);
        waitFor(() -> dialogTitle(activity) != null);
        assertEquals("An Error Occurred", dialogTitle(activity));
    }

    @Test
    public void startAndMistakesOpenTheChaptersQuiz() {
        open(1);
        // btn_quiz on the first row and btn_mistakes on the second both open QuestionActivity. The
        // mistakes extra, 0 or 1, tells the two apart, and c_id and s_id carry the chapter and
        // subject ids.
        row(0).findViewById(R.id.btn_quiz).performClick();
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(1, quiz.getIntExtra("c_id", 0));
        assertEquals(1, quiz.getIntExtra("s_id", 0));
        assertEquals("Diabetes Basics", quiz.getStringExtra("title"));
        assertEquals(0, quiz.getIntExtra("mistakes", 0));

        row(1).findViewById(R.id.btn_mistakes).performClick();
        Intent mistakes = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, mistakes.getIntExtra("c_id", 0));
        assertEquals(1, mistakes.getIntExtra("mistakes", 0));
    }

    @Test
    public void retakeAsksThenResetsTheChapterOnTheServer() throws Exception {
        post("/api/question_answers/createsingle.php", "{\"u_id\":1,\"q_id\":1,\"answers\":\"2\"}");
        open(1);
        row(0).findViewById(R.id.btn_retake).performClick();
        waitFor(() -> dialogTitle(activity) != null);
        assertEquals("Confirm Reset, all data will be deleted!", dialogTitle(activity));

        // The confirmation dialog is the only fragment at this point, so get(0) returns it.
        // Pressing its OK button sends the reset, and a second dialog then reports success.
        activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> "Your Chapter progress has been reset".equals(dialogTitle(activity)));

        pullToRefresh();
        // After the reset the first row's repeat count rises to 1, its score drops to 0 and its
        // mistakes button is hidden.
        assertEquals("1", repeat(0));
        assertEquals(0f, score(0), 0);
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.btn_mistakes).getVisibility());
    }
}
