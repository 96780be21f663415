/*
 * Runs QuestionActivity, the chapter quiz, against the stub LMS server. A quiz is opened from an
 * Intent holding chapter, subject, title and a mistakes flag, and the test waits until the row of
 * question dots matches the question count. Answers are chosen by button and then checked; each
 * check uploads the answer and waits until the question view returns. Tests trace a full quiz to
 * ResultsActivity, reopening it as mistakes, answers already saved on the server, failed and
 * repeated uploads, load errors with retry, and the results screen.
 */
package com.mivetro.android.brainAcademy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivetro.android.brainAcademy.LmsTestBase;
import com.mivetro.android.brainAcademy.R;

import com.sun.net.httpserver.HttpServer;

import lmsstub.LmsStubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest extends LmsTestBase {

    private QuestionActivity activity;
    private RecyclerView dots;

    @Before
    public void signInSara() {
        signIn(1, "Sara Ahmed");
    }

    /**
     * Only the chapter id and mistakes flag vary. Setting mistakes to 1 asks for just the wrongly
     * answered questions, as the end of the first test shows.
     */
    private Intent quiz(int chapterId, int mistakes) {
        return new Intent().putExtra("c_id", chapterId).putExtra("s_id", 1)
                .putExtra("title", "Diabetes Basics").putExtra("mistakes", mistakes);
    }

    private void open(Intent intent, int questions) {
        activity = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        dots = activity.findViewById(R.id.questionsdots);
        // The dots adapter is set only after the questions load, so the wait checks both that the
        // adapter is set and the child count.
        waitFor(() -> dots.getAdapter() != null && dots.getChildCount() == questions);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // The always-true condition means this call waits on no state. It is there only so that
        // waitFor's own steps run after each tap, before the test reads the screen.
        waitFor(() -> true);
    }

    /** presses check and waits until the question shows again after the upload */
    private void check() {
        click(R.id.checkAnswer);
        // The question view is hidden during the upload, so its return to VISIBLE marks the end of
        // the check.
        waitFor(() -> activity.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
    }

    private void answer(int button) {
        click(button);
        check();
    }

    private int dotColor(int position) {
        // A dot's colour is read from the background tint of its frame and compared with
        // colorPassed or colorFailed.
        return dots.getChildAt(position).findViewById(R.id.dot_frame).getBackgroundTintList().getDefaultColor();
    }

    @Test
    public void aQuizIsAnsweredCheckedOnTheServerAndEndsInTheResults() throws Exception {
        open(quiz(1, 0), 3);
        assertEquals("Which hormone lowers blood glucose?", text(R.id.question));

        // Checking with nothing selected, or going back from the first question, only shows a
        // message.
        click(R.id.checkAnswer);
        assertTrue(screenText(activity.getWindow().getDecorView()).contains("Please select an answer"));
        click(R.id.btn_back);
        assertTrue(screenText(activity.getWindow().getDecorView()).contains("you can't go back!"));

        answer(R.id.button2);
        assertEquals("CORRECT", text(R.id.correctTitle));
        assertEquals(activity.getColor(R.color.colorPassed), dotColor(0));
        // Once checked, the answer buttons are disabled, so the answer can no longer be changed.
        assertFalse(activity.findViewById(R.id.button1).isEnabled());

        click(R.id.btn_next);
        assertEquals("HbA1c reflects the mean glucose of the last  _ _ _  months.", text(R.id.question));
        click(R.id.button1);
        // Choosing an option for a gap question writes that option's text into the blank, so "_ _
        // _" becomes "_1_".
        assertEquals("HbA1c reflects the mean glucose of the last  _1_  months.", text(R.id.question));
        check();
        assertEquals("INCORRECT", text(R.id.correctTitle));
        assertEquals("Red cells live about three months.", text(R.id.description));
        assertEquals(activity.getColor(R.color.colorFailed), dotColor(1));

        click(R.id.btn_back);
        // Going back to an answered question shows its result, with the check button gone.
        assertEquals(View.GONE, activity.findViewById(R.id.checkAnswer).getVisibility());
        click(R.id.btn_next);
        click(R.id.btn_next);
        answer(R.id.button1);
        assertEquals("No Explanation", text(R.id.description));
        click(R.id.correctNext);

        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), results.getComponent().getClassName());
        // One right answer out of three gives 100/3, about 33.3.
        assertEquals(100.0 / 3, results.getDoubleExtra("result", 0), 0.001);
        assertEquals(3, results.getIntExtra("total", 0));
        assertEquals(1, results.getIntExtra("c_id", 0));
        assertTrue(activity.isFinishing());

        // the server kept them: the mistakes are the two wrong answers
        open(quiz(1, 1), 2);
        assertEquals(View.GONE, activity.findViewById(R.id.checkAnswer).getVisibility());
        assertEquals("INCORRECT", text(R.id.correctTitle));
    }

    @Test
    public void answeredQuestionsComeBackLockedAndMultiAnswersAndGapsScore() throws Exception {
        // All three answers are saved before the quiz opens. The third is a comma list for a
        // question with several answers.
        for (String answer : new String[]{"{\"q_id\":1,\"answers\":\"1\"}", "{\"q_id\":2,\"answers\":\"3\"}",
                "{\"q_id\":3,\"answers\":\"1,3\"}"}) {
            // replace puts the user id at the front of each JSON object, so every body carries
            // u_id 1.
            post("/api/question_answers/createsingle.php", answer.replace("{", "{\"u_id\":1,"));
        }
        open(quiz(1, 0), 3);

        assertEquals(View.GONE, activity.findViewById(R.id.checkAnswer).getVisibility());
        assertFalse(activity.findViewById(R.id.button2).isEnabled());
        assertEquals("INCORRECT", text(R.id.correctTitle));
        // The first question comes back wrong and locked, while the third question's dot is
        // already green from its saved answer.
        assertEquals(activity.getColor(R.color.colorPassed), dotColor(2));
        click(R.id.btn_next);
        click(R.id.btn_next);
        assertEquals("CORRECT", text(R.id.correctTitle));
        click(R.id.btn_next);

        Intent results = shadowOf(activity).getNextStartedActivity();
        // Two right out of three gives 200/3, about 66.7, so the gap answer 3 and the list 1,3
        // both count as right.
        assertEquals(200.0 / 3, results.getDoubleExtra("result", 0), 0.001);
    }

    @Test
    public void anAnswerTheServerDidNotSaveShowsTheQuestionAgainAndCheckSendsItOnceMore() throws Exception {
        open(quiz(1, 0), 3);
        HttpServer failing = answerEveryCallWith(500);
        // With every call failing, the upload shows the error dialog and the question returns for
        // another try.
        answer(R.id.button2);
        assertEquals("An Error Occurred", dialogTitle(activity));

        failing.stop(0);
        // This check runs after the failing server has stopped, so the answer is still not saved
        // and the question shows again.
        check();

        // Setting the HTTP proxy port to the stub server's port sends the next upload to that
        // server.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        check();
        // Reading the chapter back for this user returns answer "2", which shows that the last
        // check saved it.
        assertTrue(post("/api/question/readall.php", "{\"u_id\":1,\"chapter_id\":1}").contains("\"answers\":\"2\""));
    }

    @Test
    public void aServerErrorLoadingTheQuestionsOffersTheRetry() throws Exception {
        answerEveryCallWith(500);
        activity = Robolectric.buildActivity(QuestionActivity.class, quiz(2, 0)).setup().get();
        View error = activity.findViewById(R.id.networkError);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // On a load error the progress view is hidden and the retry view is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.results_progress).getVisibility());
    }

    @Test
    public void withoutAChapterTheErrorIsShown() {
        activity = Robolectric.buildActivity(QuestionActivity.class, quiz(0, 0)).setup().get();
        waitFor(() -> dialogTitle(activity) != null);
        assertEquals("An Error Occurred", dialogTitle(activity));
    }

    @Test
    public void aNetworkErrorOffersARetryThatLoadsTheQuestions() throws Exception {
        int port = server.port();
        // Stopping the stub server makes the first load fail at the network. A new server on the
        // same port then serves the retry.
        server.stop();
        activity = Robolectric.buildActivity(QuestionActivity.class, quiz(2, 0)).setup().get();
        View error = activity.findViewById(R.id.networkError);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        server = new LmsStubServer(port);
        // loadAgain is called with the error view, as a click on that view would call it.
        activity.loadAgain(error);
        dots = activity.findViewById(R.id.questionsdots);
        waitFor(() -> dots.getAdapter() != null && dots.getChildCount() == 2);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("Which test screens thyroid function first?", text(R.id.question));
    }

    @Test
    public void theResultsShowTitleScoreAndCountAndCloseBackToTheChapters() {
        Intent results = new Intent().putExtra("title", "Thyroid").putExtra("result", 50.0).putExtra("total", 2);
        ResultsActivity screen = Robolectric.buildActivity(ResultsActivity.class, results).setup().get();

        // The score 50.0 appears as "50%" and the total as "2 Questions".
        assertEquals("Thyroid\n50%\n2 Questions\nBack to chapters\n", screenText(screen.findViewById(android.R.id.content)));
        screen.findViewById(R.id.btn_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
