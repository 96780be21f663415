/*
 * Runs a quiz over one chapter's questions. It fetches the question list from a server as JSON and
 * shows one question at a time with four answer buttons. When an answer is checked, the selection
 * is posted back and a bottom sheet reports whether it was right, with an optional explanation.
 * The field count is the shared cursor: the check, next and back buttons, the answer clicks and
 * setQuestion all read or move it, and the four isAnswer…Selected flags hold the selection for the
 * question at that cursor. Network callbacks run off the main thread and hand all view work back
 * through runOnUiThread. After the last question, the share of correct answers goes to the results
 * screen.
 */
package com.mivetro.android.brainAcademy.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivetro.android.brainAcademy.AlertDialogHelper;
import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.SessionManager;
import com.mivetro.android.brainAcademy.adapters.DotJumperAdapter;
import com.mivetro.android.brainAcademy.entities.Question;
import com.mivetro.android.brainAcademy.entities.QuestionStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all four answer buttons and as the dot adapter's
 * DotClickListener, whose callback is left empty.
 */
public class QuestionActivity extends AppCompatActivity implements View.OnClickListener,
        DotJumperAdapter.DotClickListener {


    ImageView photo1, photo2, photo3;
    TextView questionText, subQuestionText;
    Button answerOne, answerTwo, answerThree, answerFour;
    /**
     * Selection flags for the question at count. setQuestion and resetView clear them, onClick
     * sets one, getAnswers turns them into the saved answer string, and updateCorrectnessView
     * reads them to paint wrong picks.
     */
    boolean isAnswerOneSelected = false;
    boolean isAnswerTwoSelected = false;
    boolean isAnswerThreeSelected = false;
    boolean isAnswerFourSelected = false;
    ImageView nextButton;
    /**
     * Filled by getAllQuestionsDB on an OkHttp background thread before the adapter is created;
     * after that it is only read on the UI thread. Its order from the server is the quiz order.
     */
    List<Question> allQuestions = new ArrayList<Question>();
    /**
     * Index into allQuestions of the question on screen. It starts at 0, moves by exactly one per
     * next or back press, and must stay in range because every handler calls
     * allQuestions.get(count).
     */
    public int count = 0;
    int currentProgress = 0;
    SessionManager sm;


    /**
     * Content type of both POST bodies this screen sends.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final String TAG = QuestionActivity.class.getSimpleName();

    RecyclerView recyclerView;
    /**
     * Created only once the question list has arrived. setQuestion and the check button call it,
     * so neither may run before the load succeeds.
     */
    private DotJumperAdapter mAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    ScrollView mContentView;
    ProgressBar progressLoad;
    RelativeLayout mNetworkErrorLayout;


    /**
     * Wires the views and buttons, hides the content behind the spinner and starts the
     * asynchronous question load. The first question appears only when the response arrives and
     * calls setQuestion(count), not at the end of this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //FIREBASE-----------------------------------------------
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Content, spinner and network-error layout are the three states that showProgress and
        // showNetworkStatus switch between.
        mContentView = findViewById(R.id.content_view);
        progressLoad = findViewById(R.id.results_progress);
        mNetworkErrorLayout = findViewById(R.id.networkError);
        ((TextView)findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));

        sm = new SessionManager(getApplicationContext());

        photo1 = findViewById(R.id.photo1);
        photo2 = findViewById(R.id.photo2);
        photo3 = findViewById(R.id.photo3);
        questionText = findViewById(R.id.question);
        subQuestionText = findViewById(R.id.sub_question);
        answerOne = findViewById(R.id.button1);
        answerTwo = findViewById(R.id.button2);
        answerThree = findViewById(R.id.button3);
        answerFour = findViewById(R.id.button4);
        answerOne.setOnClickListener(this);
        answerTwo.setOnClickListener(this);
        answerThree.setOnClickListener(this);
        answerFour.setOnClickListener(this);

        // Content stays hidden until the question list is loaded.
        showProgress(true);
        // The result sheet appears only after an answer is checked, or when an already answered
        // question is shown.
        findViewById(R.id.bottom_sheet).setVisibility(View.GONE);

        nextButton = findViewById(R.id.btn_next);


        findViewById(R.id.checkAnswer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected, only a warning is shown and no state changes.
                if (!isAnswerOneSelected && !isAnswerTwoSelected && !isAnswerThreeSelected && !isAnswerFourSelected){
                    Snackbar.make(view, "Please select an answer", Snackbar.LENGTH_LONG)
                            .setAction("Warning", null).show();
                }
                else {
                    Question question = allQuestions.get(count);
                    // An answered question is not uploaded again; its result sheet is simply shown
                    // once more.
                    if (question.getQuestionStatus() != null){
                        activateCorrectSwipable(allQuestions.get(count), true);
                    }else {
                        // For example, buttons two and four selected gives "2,4".
                        String answers = getAnswers(question);
                        // The status is set before the upload so that checkCorrectness, both in
                        // the request body and in the sheet, sees this answer. If the upload
                        // fails, its callback sets the status back to null.
                        question.setQuestionStatus(new QuestionStatus(sm.getUserID(),question.getId(),question.getChapter_id(), answers));
                        showProgress(true);
                        // Locks the buttons and paints correct answers green and wrong picks red.
                        disableView(question);
                        // The upload is asynchronous. The sheet and the dots update at once,
                        // without waiting for the server.
                        uploadQuestionAnswer("http://quiz-server.example/api/question_answers/createsingle.php", allQuestions.get(count));
                        activateCorrectSwipable(allQuestions.get(count), true);
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }
        });

        nextButton.setOnClickListener(view -> {

            // On the last question the next button opens the results instead of advancing. For
            // example, with 10 questions this happens at count 9.
            if (count == allQuestions.size() - 1){
                navigateToResults();
            }else {
                // Hides the sheet; setQuestion shows it again if the new question was already
                // answered.
                findViewById(R.id.bottom_sheet).setVisibility(View.GONE);
                currentProgress = 0;
                setQuestion(++count);
            }
        });

        ImageView backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(view -> {
            // The first question has nowhere to go back to.
            if (count == 0) {
                Snackbar.make(view, "you can't go back!", Snackbar.LENGTH_LONG)
                        .setAction("Warning", null).show();
            }
            else {
                // Stepping back from the last question sets the forward chevron icon on the next
                // button.
                if (count == allQuestions.size() - 1){
                    nextButton.setImageResource(R.drawable.ic_chevron_right_black_24dp);
                }
                currentProgress = 0;
                setQuestion(--count);
            }

        });

        // A mistakes extra of 1 selects the endpoint for previously missed questions; any other
        // value, or none, loads the whole chapter.
        int mistakes = getIntent().getIntExtra("mistakes", 0);
        if (mistakes == 1){
            getAllQuestionsDB("http://quiz-server.example/api/question/readallmistakes.php");
        }else {
            getAllQuestionsDB("http://quiz-server.example/api/question/readall.php");
        }
        // Lays out the question dots horizontally; the adapter is attached later, when the data
        // arrives.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(QuestionActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView = findViewById(R.id.questionsdots);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Shows the result sheet for a question. clicked is true right after the check button and
     * false when revisiting an answered question via setQuestion. A wrong answer that has an
     * explanation opens expanded only when clicked. The listeners and the sheet callback are set
     * again on every call, each replacing the previous one, so they always refer to the question
     * passed here.
     */
    private void activateCorrectSwipable(Question question, boolean clicked) {
        BottomSheetBehavior behavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        // The sheet can be collapsed or expanded but not swiped away while a result is shown.
        behavior.setHideable(false);
        findViewById(R.id.bottom_sheet).setVisibility(View.VISIBLE);
        findViewById(R.id.correctExpand).setVisibility(View.VISIBLE);

        ImageView correctIcon = findViewById(R.id.correctIcon);
        ImageView descriptionImage = findViewById(R.id.desc_img);
        LinearLayout headerParent = findViewById(R.id.header_parent);
        TextView correctTitle = findViewById(R.id.correctTitle);
        TextView correctExpand = findViewById(R.id.correctExpand);
        ImageView expandArrow = findViewById(R.id.closebottomsheet);
        TextView correctNext = findViewById(R.id.correctNext);
        TextView correctInsideNext = findViewById(R.id.correctInsideNext);
        TextView description = findViewById(R.id.description);
        // The expand label and the close arrow switch the sheet between its two states; the
        // callback below then restyles the header.
        correctExpand.setOnClickListener(v -> {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        });
        expandArrow.setOnClickListener(v -> {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });

        // Both next labels delegate to nextButton, so they follow the same advance-or-results
        // logic.
        correctInsideNext.setOnClickListener(v -> {
            nextButton.performClick();
        });
        correctNext.setOnClickListener(v -> {
            nextButton.performClick();
        });


        // Swaps the header between its collapsed look (next label and expand label shown) and its
        // expanded look (close arrow and explanation section shown).
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Without an explanation there is nothing to expand, so dragging snaps back
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    if (question.getCorrectPhoto().isEmpty() && question.getCorrectDescription().isEmpty()){
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        findViewById(R.id.correctExpand).setVisibility(View.INVISIBLE);
                    }
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    correctNext.setVisibility(View.GONE);
                    correctExpand.setVisibility(View.GONE);
                    expandArrow.setVisibility(View.VISIBLE);
                    findViewById(R.id.visibility).setVisibility(View.VISIBLE);
                    headerParent.setBackgroundResource(R.drawable.top_rounded_background);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    correctNext.setVisibility(View.VISIBLE);
                    correctExpand.setVisibility(View.VISIBLE);
                    findViewById(R.id.visibility).setVisibility(View.GONE);
                    expandArrow.setVisibility(View.GONE);
                    headerParent.setBackgroundResource(R.drawable.rounded_background);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // The explanation image name is appended to the server's image path.
        Glide.with(this).load("http://quiz-server.example/academic/" + question.getCorrectPhoto()).into(descriptionImage);
        description.setText(question.getCorrectDescription());
        // A correct answer always shows the sheet collapsed with the passed colour, whatever
        // explanation exists.
        if (checkCorrectness(question) == 1){
            correctIcon.setImageResource(R.drawable.y);
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            correctTitle.setText("CORRECT");
            correctTitle.setBackgroundTintList(getResources().getColorStateList(R.color.colorPassed));
        }else {
            correctIcon.setImageResource(R.drawable.x);
            // A wrong answer with neither an explanation photo nor explanation text shows "No
            // Explanation" and hides the expand label, matching the drag rule in the callback.
            if (question.getCorrectPhoto().isEmpty() && question.getCorrectDescription().isEmpty()){
                description.setText("No Explanation");
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                correctTitle.setText("INCORRECT");
                correctTitle.setBackgroundTintList(getResources().getColorStateList(R.color.colorFailed));
                findViewById(R.id.correctExpand).setVisibility(View.INVISIBLE);
            }else {
                findViewById(R.id.correctExpand).setVisibility(View.VISIBLE);
                // The expanded look is applied to the views directly here, the same changes the
                // STATE_EXPANDED branch of the callback makes.
                if (clicked){
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    correctNext.setVisibility(View.GONE);
                    headerParent.setBackgroundResource(R.drawable.top_rounded_background);
                    correctExpand.setVisibility(View.GONE);
                    expandArrow.setVisibility(View.VISIBLE);
                    findViewById(R.id.visibility).setVisibility(View.VISIBLE);
                }else {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                }
                correctTitle.setText("INCORRECT");
                correctTitle.setBackgroundTintList(getResources().getColorStateList(R.color.colorFailed));
            }
        }
    }

    /**
     * Paints correct and wrong answers through updateCorrectnessView, then unlocks all four
     * buttons.
     */
    private void enableView(Question question){
        updateCorrectnessView(question);
        answerOne.setEnabled(true);
        answerTwo.setEnabled(true);
        answerThree.setEnabled(true);
        answerFour.setEnabled(true);
    }

    /**
     * Correctness is a substring test on correctAnswer. For example, with correctAnswer "2,4" and
     * button one selected, buttons two and four turn green and button one turns red. A button that
     * is neither correct nor selected keeps its current background.
     */
    private void updateCorrectnessView(Question question) {
        if (question.getCorrectAnswer().contains("1")){
            answerOne.setBackgroundResource(R.drawable.answer_correct);
        }else if(isAnswerOneSelected){
            answerOne.setBackgroundResource(R.drawable.answer_wrong);
        }

        if (question.getCorrectAnswer().contains("2")){
            answerTwo.setBackgroundResource(R.drawable.answer_correct);
        }else if(isAnswerTwoSelected){
            answerTwo.setBackgroundResource(R.drawable.answer_wrong);
        }

        if (question.getCorrectAnswer().contains("3")){
            answerThree.setBackgroundResource(R.drawable.answer_correct);
        }else if(isAnswerThreeSelected){
            answerThree.setBackgroundResource(R.drawable.answer_wrong);
        }

        if (question.getCorrectAnswer().contains("4")){
            answerFour.setBackgroundResource(R.drawable.answer_correct);
        }else if(isAnswerFourSelected){
            answerFour.setBackgroundResource(R.drawable.answer_wrong);
        }
    }


    /**
     * Builds the comma-separated list of selected buttons in ascending order. For example, buttons
     * one and three give "1,3," and are trimmed to "1,3"; no selection gives an empty string.
     */
    private String getAnswers(Question question) {
        String answer = "";
        answer = answer + (isAnswerOneSelected ? "1," : "");
        answer = answer + (isAnswerTwoSelected ? "2," : "");
        answer = answer + (isAnswerThreeSelected ? "3," : "");
        answer = answer + (isAnswerFourSelected ? "4," : "");
        if (answer.length() > 0 && answer.endsWith(",")) {
            answer = answer.substring(0, answer.length() - 1);
        }
        return answer;
    }

    /**
     * Posts one answer for a question: user, question and chapter ids as strings, the saved answer
     * string, a correct flag, and the s_id extra as a number (0 if absent). q must already have a
     * question status. A 200 response only hides the spinner. Any failure or other status shows an
     * error and sets the status back to null, so the question can be checked again.
     */
    public void uploadQuestionAnswer(String url, Question q) {
        OkHttpClient client = new OkHttpClient();
        JSONObject postdata = new JSONObject();

        try {
            postdata.put("u_id", sm.getUserID() + "");
            postdata.put("q_id", q.getId() + "");
            postdata.put("c_id", q.getChapter_id() + "");
            postdata.put("answers", q.getQuestionStatus().getAnswers());
            // Correctness is computed on the device from the status that the check button just
            // set.
            postdata.put("correct", checkCorrectness(q) == 1);
            postdata.put("s_id", getIntent().getIntExtra("s_id", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException from a put is only printed, so the request is still sent with whatever
        // fields were added before it.
        RequestBody body = RequestBody.create(JSON, postdata.toString());
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Not saved: the question shows again, unanswered, and the check button sends it once more
                runOnUiThread(() -> {
                    AlertDialogHelper.showError(getSupportFragmentManager(), "An Error Occurred");
                    q.setQuestionStatus(null);
                    showProgress(false);
                });
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, on the OkHttp thread, and logged together with the status
                // code.
                String res = response.body().string();

                Log.e("code", "" + response.code());
                Log.e("msg", "" + res);
                // The 404 label shares the default branch, so every status other than 200 is
                // treated as an error.
                switch (response.code()) {
                    case 404:
                    default:
                        runOnUiThread(() -> {
                            AlertDialogHelper.showError(getSupportFragmentManager(), "An Error Occurred");
                            q.setQuestionStatus(null);
                            showProgress(false);
                        });

                        break;

                    case 200:
                        //code for success

                        QuestionActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgress(false);
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Passes the percentage from checkCorrectness() as a double, plus the title, total count, and
     * the c_id and s_id extras. It then finishes this screen, so back from the results does not
     * return here.
     */
    private void navigateToResults() {
        Intent i = new Intent(QuestionActivity.this, ResultsActivity.class);
        i.putExtra("result", checkCorrectness());
        i.putExtra("title", getIntent().getStringExtra("title"));
        i.putExtra("total", allQuestions.size());
        i.putExtra("c_id", getIntent().getIntExtra("c_id", 0));
        i.putExtra("s_id", getIntent().getIntExtra("s_id", 0));
        startActivity(i);
        finish();
    }

    /**
     * Returns 1 only when the question has a status with a non-empty answer string equal to
     * correctAnswer, ignoring case; otherwise it returns 0. The match is an exact string
     * comparison, so order matters: "1,3" and "3,1" do not match. getAnswers always produces
     * ascending order.
     */
    private int checkCorrectness(Question question) {
        String correctAnswer = question.getCorrectAnswer();
        String question_status_answer;
        if (question.getQuestionStatus() != null && !question.getQuestionStatus().getAnswers().isEmpty()) {
            question_status_answer = question.getQuestionStatus().getAnswers();
            if (correctAnswer.equalsIgnoreCase(question_status_answer)) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }

    }

    /**
     * Percentage of questions answered correctly. For example, 7 correct out of 10 gives 700 / 10
     * = 70.0. With an empty list, the double division 0.0 / 0 gives NaN.
     */
    private double checkCorrectness() {
        int points = 0;
        for (int i = 0; i < allQuestions.size(); i++) {
            points = points + checkCorrectness(allQuestions.get(i));
        }

        return ((double) points * 100) / allQuestions.size();
    }

    /**
     * Shows question qNum. It needs mAdapter to exist and qNum to be a valid index. Steps in
     * order: highlight the dot, choose between the check button and the result sheet, fill the
     * text and images, clear the selection, then restore and lock the saved selection if the
     * question was answered.
     */
    private void setQuestion(int qNum) {
        mAdapter.setActiveInt(qNum);
        mAdapter.notifyDataSetChanged();
        answerOne.setTextColor(Color.WHITE);
        answerTwo.setTextColor(Color.WHITE);
        answerThree.setTextColor(Color.WHITE);
        answerFour.setTextColor(Color.WHITE);
        Question currentQ = allQuestions.get(qNum);
        // Answered questions hide the check button and show their result sheet collapsed.
        if (currentQ.getQuestionStatus() != null) {
            findViewById(R.id.checkAnswer).setVisibility(View.GONE);
            activateCorrectSwipable(currentQ, false);
        } else {
            findViewById(R.id.checkAnswer).setVisibility(View.VISIBLE);
        }
        // Runs while the flags still hold the previous question's selection; the backgrounds it
        // paints are reset a few lines below.
        enableView(currentQ);
        questionText.setText(currentQ.getQuestion());
        // Fill-in-the-blank questions show the gap as " _ _ _ " until an answer is picked.
        if (currentQ.getType() == 2) {
            questionText.setText(currentQ.getQuestion().replace("#___#", " _ _ _ "));
        }
        subQuestionText.setText(currentQ.getSubQuestion());
        answerOne.setText(currentQ.getAnswer1());
        answerTwo.setText(currentQ.getAnswer2());
        answerThree.setText(currentQ.getAnswer3());
        answerFour.setText(currentQ.getAnswer4());
        // Each of the three photo names is appended to the server's image path.
        Glide.with(this).load("http://quiz-server.example/academic/" + currentQ.getPhoto()).into(photo1);
        Glide.with(this).load("http://quiz-server.example/academic/" + currentQ.getPhoto2()).into(photo2);
        Glide.with(this).load("http://quiz-server.example/academic/" + currentQ.getPhoto3()).into(photo3);
        // Replaces whatever enableView painted; for answered questions, disableView below paints
        // the marks again.
        answerOne.setBackgroundResource(R.drawable.answer_unselected);
        answerTwo.setBackgroundResource(R.drawable.answer_unselected);
        answerThree.setBackgroundResource(R.drawable.answer_unselected);
        answerFour.setBackgroundResource(R.drawable.answer_unselected);
        isAnswerOneSelected = false;
        isAnswerTwoSelected = false;
        isAnswerThreeSelected = false;
        isAnswerFourSelected = false;
        // Restores the flags from the saved answers by substring. For example, "2,4" sets buttons
        // two and four. disableView then paints the marks and locks the buttons.
        if (currentQ.getQuestionStatus() != null) {
            if (!currentQ.getQuestionStatus().getAnswers().isEmpty()) {
                if (currentQ.getQuestionStatus().getAnswers().contains("1"))
                    isAnswerOneSelected = true;
                if (currentQ.getQuestionStatus().getAnswers().contains("2"))
                    isAnswerTwoSelected = true;
                if (currentQ.getQuestionStatus().getAnswers().contains("3"))
                    isAnswerThreeSelected = true;
                if (currentQ.getQuestionStatus().getAnswers().contains("4"))
                    isAnswerFourSelected = true;

                disableView(currentQ);
            }
        }
    }

    private void disableView(Question question) {
        updateCorrectnessView(question);
        answerOne.setEnabled(false);
        answerTwo.setEnabled(false);
        answerThree.setEnabled(false);
        answerFour.setEnabled(false);
    }


    /**
     * Loads the chapter's questions into allQuestions, then creates the dot adapter and shows the
     * question at count. The c_id extra must be non-zero; otherwise only an error dialog is shown
     * and no request is made. The request body carries u_id and chapter_id as numbers.
     */
    public void getAllQuestionsDB(String url) {
        int chapter_id = getIntent().getIntExtra("c_id", 0);
        if (chapter_id == 0) {
            AlertDialogHelper.showError(getSupportFragmentManager(), "An Error Occurred");
        } else {
            OkHttpClient client = new OkHttpClient();
            JSONObject postdata = new JSONObject();

            try {
                postdata.put("u_id", sm.getUserID());
                postdata.put("chapter_id", chapter_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(JSON, postdata.toString());

            Request request = new Request.Builder().url(url).post(body).build();
            // Each callback runs on an OkHttp thread, so every view change below goes through
            // runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    QuestionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A transport failure shows the network-error layout, from which
                            // loadAgain can retry.
                            AlertDialogHelper.showError(getSupportFragmentManager(), "Network connection must have a problem");
                            showNetworkStatus(true);
                        }
                    });

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any status other than 200 closes the response and shows the network-error
                    // layout.
                    switch (response.code()) {
                        case 404:
                        default:
                            response.close();
                            runOnUiThread(() -> {
                                showNetworkStatus(true);
                                showProgress(false);
                            });
                            break;

                        case 200:
                            //code for success
                            if (!response.isSuccessful()) {
                                QuestionActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialogHelper.showError(getSupportFragmentManager(), "connection failed!");
                                        showNetworkStatus(true);
                                    }
                                });
                            } else {

                                // The body is read once and parsed as an envelope whose code field
                                // must itself be 200 for the data array to be read.
                                String res = response.body().string();
                                try {
                                    JSONObject topObj = new JSONObject(res);
                                    int serverCode = topObj.getInt("code");
                                    // A different code inside the envelope adds nothing, so the
                                    // empty-list branch below reports "Empty List!".
                                    if (serverCode == 200) {
                                        JSONArray jsonArray = topObj.getJSONArray("data");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject obj = jsonArray.getJSONObject(i);
                                            // Numeric fields arrive as strings and go through
                                            // Integer.parseInt, so each must be a decimal integer
                                            // string.
                                            int id = Integer.parseInt(obj.getString("id"));
                                            int subject_id = Integer.parseInt(obj.getString("subject_id"));
                                            int chapter_id = Integer.parseInt(obj.getString("chapter_id"));
                                            int type = Integer.parseInt(obj.getString("type"));
                                            String photo = obj.getString("photo");
                                            String photo2 = obj.getString("photo2");
                                            String photo3 = obj.getString("photo3");
                                            String question = obj.getString("question");
                                            // A "#___#" gap marks a fill-in-the-blank question
                                            if (question.contains("#___#")) {
                                                type = 2;
                                            }
                                            String subQuestion = obj.getString("subQuestion");
                                            String answer1 = obj.getString("answer1");
                                            String answer2 = obj.getString("answer2");
                                            String answer3 = obj.getString("answer3");
                                            String answer4 = obj.getString("answer4");
                                            String correctAnswer = obj.getString("correctAnswer");
                                            String correctDescription = obj.getString("correctDescription");
                                            String correctPhoto = obj.getString("correctPhoto");
                                            QuestionStatus questionStatus = null;

                                            // isNull is true both for a JSON null and for a
                                            // missing key; either way the question starts
                                            // unanswered.
                                            if (!obj.isNull("question_status")) {
                                                JSONObject question_status = obj.getJSONObject("question_status");
                                                int qid = Integer.parseInt(question_status.getString("id"));
                                                int u_id = Integer.parseInt(question_status.getString("u_id"));
                                                int q_id = Integer.parseInt(question_status.getString("q_id"));
                                                int c_id = Integer.parseInt(question_status.getString("c_id"));
                                                String answers = question_status.getString("answers");
                                                String created_at = question_status.getString("created_at");
                                                String updated_at = question_status.getString("updated_at");
                                                questionStatus = new QuestionStatus(qid, u_id, q_id, c_id, answers, created_at, updated_at);
                                            }
                                            Question q = new Question(id, subject_id, chapter_id, type, photo, photo2, photo3, question, subQuestion, answer1, answer2, answer3, answer4, correctAnswer, correctDescription, correctPhoto, questionStatus);
                                            // Questions are appended, so the list keeps the
                                            // server's order.
                                            allQuestions.add(q);
                                        }
                                    }

                                    //UI code
                                    QuestionActivity.this.runOnUiThread(() -> {
                                        // The adapter is created here, on the UI thread, after the
                                        // list is complete; this is the earliest point where
                                        // setQuestion can run.
                                        mAdapter = new DotJumperAdapter(allQuestions, QuestionActivity.this, QuestionActivity.this);
                                        recyclerView.setAdapter(mAdapter);
                                        // For an empty list the spinner stays up and only an error
                                        // dialog is shown.
                                        if (allQuestions.size() == 0) {
                                            AlertDialogHelper.showError(getSupportFragmentManager(), "Empty List!");
                                        } else {
                                            showProgress(false);
                                            setQuestion(count);
                                        }
                                    });

                                } catch (JSONException ex) {
                                    // A malformed body or a missing key lands here and is reported
                                    // as an empty list.
                                    ex.printStackTrace();
                                    QuestionActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialogHelper.showError(getSupportFragmentManager(), "Empty List!");
                                        }
                                    });

                                }
                            }

                            break;
                    }


                }
            });
        }


    }


    /**
     * Takes a View so it can serve as a click handler; the view is ignored, which is why
     * onBackPressed passes null.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back button closes the quiz; stepping to the previous question is left to
        // btn_back.
        finish(null);
    }

    /**
     * Records a single choice for the question at count. resetView first clears every flag and
     * background, so only the tapped button stays selected. For fill-in-the-blank questions, the
     * chosen answer is also written into the gap. For example, "The #___# cat" with answer "big"
     * becomes "The  _big_  cat".
     */
    @Override
    public void onClick(View v) {
        Question question = allQuestions.get(count);
        // Both branches select exactly one button; this one also rewrites the question text.
        if (question.getType() == 2) {
            resetView();
            if (v.equals(answerOne)) {
                isAnswerOneSelected = true;
                answerOne.setBackgroundResource(R.drawable.answer_selected);
                answerOne.setTextColor(Color.BLACK);
                questionText.setText(question.getQuestion().replace("#___#", " _" + question.getAnswer1() + "_ "));
            }
            if (v.equals(answerTwo)) {
                isAnswerTwoSelected = true;
                answerTwo.setTextColor(Color.BLACK);
                answerTwo.setBackgroundResource(R.drawable.answer_selected);
                questionText.setText(question.getQuestion().replace("#___#", " _" + question.getAnswer2() + "_ "));
            }
            if (v.equals(answerThree)) {
                isAnswerThreeSelected = true;
                answerThree.setTextColor(Color.BLACK);
                answerThree.setBackgroundResource(R.drawable.answer_selected);
                questionText.setText(question.getQuestion().replace("#___#", " _" + question.getAnswer3() + "_ "));
            }
            if (v.equals(answerFour)) {
                isAnswerFourSelected = true;
                answerFour.setTextColor(Color.BLACK);
                answerFour.setBackgroundResource(R.drawable.answer_selected);
                questionText.setText(question.getQuestion().replace("#___#", " _" + question.getAnswer4() + "_ "));
            }

        } else {
            resetView();
            if (v.equals(answerOne)) {
                isAnswerOneSelected = true;
                answerOne.setTextColor(Color.BLACK);
                answerOne.setBackgroundResource(R.drawable.answer_selected);
            } else if (v.equals(answerTwo)) {
                isAnswerTwoSelected = true;
                answerTwo.setTextColor(Color.BLACK);
                answerTwo.setBackgroundResource(R.drawable.answer_selected);
            } else if (v.equals(answerThree)) {
                isAnswerThreeSelected = true;
                answerThree.setTextColor(Color.BLACK);
                answerThree.setBackgroundResource(R.drawable.answer_selected);
            } else if (v.equals(answerFour)) {
                isAnswerFourSelected = true;
                answerFour.setTextColor(Color.BLACK);
                answerFour.setBackgroundResource(R.drawable.answer_selected);
            }

        }

    }

    /**
     * Sets all four buttons back to the unselected background and white text, and clears their
     * flags.
     */
    private void resetView() {
        answerOne.setBackgroundResource(R.drawable.answer_unselected);
        answerTwo.setBackgroundResource(R.drawable.answer_unselected);
        answerThree.setBackgroundResource(R.drawable.answer_unselected);
        answerFour.setBackgroundResource(R.drawable.answer_unselected);
        answerOne.setTextColor(Color.WHITE);
        answerTwo.setTextColor(Color.WHITE);
        answerThree.setTextColor(Color.WHITE);
        answerFour.setTextColor(Color.WHITE);
        isAnswerOneSelected = false;
        isAnswerTwoSelected = false;
        isAnswerThreeSelected = false;
        isAnswerFourSelected = false;
    }

    /**
     * Retry after a load error. It hides the error layout, shows the spinner and picks the
     * endpoint from the mistakes extra in the same way onCreate does.
     */
    public void loadAgain(View view) {
        mNetworkErrorLayout.setVisibility(View.GONE);
        showProgress(true);
        getAllQuestionsDB(getIntent().getIntExtra("mistakes", 0) == 1
                ? "http://quiz-server.example/api/question/readallmistakes.php"
                : "http://quiz-server.example/api/question/readall.php");
    }

    /**
     * Taps on a dot reach this callback and cause no navigation.
     */
    @Override
    public void onNumberClicked(int value) {

    }

    /**
     * true hides the spinner and shows the error layout; false does the opposite. The content view
     * is left as it is.
     */
    public void showNetworkStatus(boolean status) {
        progressLoad.setVisibility(status ? View.GONE :     View.VISIBLE);
        mNetworkErrorLayout.setVisibility(status ? View.VISIBLE : View.GONE);
    }


    /**
     * Switches between the content and the spinner with a short fade. Visibility is set at once
     * and again in onAnimationEnd, so each view ends in the requested state after the fade.
     */
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // The fade length is the platform's short animation time.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            mContentView.setVisibility(show ? View.GONE : View.VISIBLE);
            mContentView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mContentView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            progressLoad.setVisibility(show ? View.VISIBLE : View.GONE);
            progressLoad.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressLoad.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressLoad.setVisibility(show ? View.VISIBLE : View.GONE);
            mContentView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }
}
