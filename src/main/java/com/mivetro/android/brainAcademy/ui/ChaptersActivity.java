/*
 * Shows the chapters of one subject in a two-column grid, fills a header from subject details
 * carried in the launching intent, and loads the chapter list by posting the subject id and the
 * session user id as JSON to a server. The response is parsed on OkHttp's callback thread into a
 * separate local list, and only inside runOnUiThread is that list copied into the list the adapter
 * reads, so the adapter's data changes only on the main thread. Adapter callbacks open the
 * question screen for a chapter, either normally or in mistakes mode, or ask for confirmation
 * before posting a progress reset for that chapter. Pull-to-refresh empties the grid and repeats
 * the same load.
 */
package com.mivetro.android.brainAcademy.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivetro.android.brainAcademy.AlertDialogHelper;
import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.SessionManager;
import com.mivetro.android.brainAcademy.adapters.ChaptersAdapter;
import com.mivetro.android.brainAcademy.entities.Chapter;
import com.mivetro.android.brainAcademy.entities.ChapterStatus;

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

public class ChaptersActivity extends AppCompatActivity implements ChaptersAdapter.ChapterClickListener {

    private static final String TAG = ChaptersActivity.class.getSimpleName();
    /**
     * JSON media type used by both POST requests in this class; each request body is a JSONObject
     * serialized with toString.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Built over chapters_list itself, so the activity changes that list in place and then calls
     * notifyDataSetChanged instead of giving the adapter a new list.
     */
    private ChaptersAdapter mAdapter;
    /**
     * Backing list for the grid, created in onCreate before the first load. It is written only in
     * the refresh listener and in runOnUiThread blocks, both on the main thread, and click
     * handlers index into it with the adapter position they receive.
     */
    private List<Chapter> chapters_list;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Pull-to-refresh container; its spinner is stopped after a successful load, after a JSON
     * parse error and after a non-200 HTTP status.
     */
    private SwipeRefreshLayout mSwipeRefresh;
    SessionManager sm;
    /**
     * Index of the subject in the caller's list, defaulting to 0 when the extra is absent; its
     * parity chooses the header colours below.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapters);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The session supplies both the name shown in the header and the user id sent with each
        // request, so it must exist before getAllChaptersDB runs at the end of onCreate.
        sm = new SessionManager(getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        TextView userName = findViewById(R.id.chaptersName);
        userName.setText("Dr. " + sm.getUserName());

        TextView subjectName = findViewById(R.id.subject_name);
        subjectName.setText(getIntent().getStringExtra("subject_name"));

        // Header colours alternate with the subject's position in the list
        position = getIntent().getIntExtra("subject_position", 0);
        // Example: positions 0, 2 and 4 get the colorFailed background with default text colours,
        // while positions 1 and 3 get the colorAccent background with the subject name and the
        // image tinted black.
        if(position % 2 == 0) {
            findViewById(R.id.background_container)
                    .setBackgroundTintList(getResources().getColorStateList(R.color.colorFailed));
        } else {
            subjectName.setTextColor(getResources().getColor(R.color.black));
            findViewById(R.id.background_container)
                    .setBackgroundTintList(getResources().getColorStateList(R.color.colorAccent));
            ImageViewCompat.setImageTintList(findViewById(R.id.kasr_image), ColorStateList
                    .valueOf(ContextCompat.getColor(this, R.color.black)));
        }

        TextView daysLeft = findViewById(R.id.daysLeft);
        String date = getIntent().getStringExtra("subject_date");
        // A missing extra (null), an empty string and the string "0" all display "0 Days"; any
        // other value is shown unchanged with " Days" appended, so "12" becomes "12 Days".
        if(date == null || date.isEmpty() || date.equalsIgnoreCase("0")) {
            daysLeft.setText("0 Days");
        } else {
            daysLeft.setText(date + " Days");
        }

        ImageView subjectPhoto = findViewById(R.id.subject_photo);
        String photo = getIntent().getStringExtra("subject_photo");
        // An empty photo name falls back to a default image file name, which is then appended to
        // the server's image folder path.
        if(photo.isEmpty()) {
            photo = "subject.png";
        }
        // Glide loads the image asynchronously, and with(this) ties the request to this activity's
        // lifecycle.
        Glide.with(this)
                .load("http://portal.example/academic/" + photo)
                .into(subjectPhoto);

        mSwipeRefresh = findViewById(R.id.refreshLayout);
        // The lambda reads chapters_list and mAdapter when it runs, not when it is registered, so
        // assigning them further down is enough. Clearing and notifying first removes stale
        // chapters while the new request is in flight; the response handler refills the list.
        mSwipeRefresh.setOnRefreshListener(() -> {
            chapters_list.clear();
            mAdapter.notifyDataSetChanged();
            getAllChaptersDB("http://portal.example/api/chapter/readall.php");
        });

        final RecyclerView recyclerView = findViewById(R.id.recyclerview);
        chapters_list = new ArrayList<>();
        mAdapter = new ChaptersAdapter(chapters_list, this, this);
        // Two columns, so chapters are laid out in pairs per row.
        final RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // The first load runs only after the adapter is attached, so the first update posted from
        // the callback is shown in the grid.
        getAllChaptersDB("http://portal.example/api/chapter/readall.php");

    }

    /**
     * Returns at once; the request runs asynchronously. A subject_id of 0, which is also the
     * default for a missing extra, shows an error and sends nothing. Otherwise it posts
     * {"subject_id", "u_id"} to url, and because the callback runs on OkHttp's thread, each UI
     * change inside it goes through runOnUiThread.
     */
    public void getAllChaptersDB (String url){

        int subjectId = getIntent().getIntExtra("subject_id", 0);
        if(subjectId == 0) {
            AlertDialogHelper.showError(getSupportFragmentManager(), "An Error Occurred");
            return;
        }

        // A new OkHttpClient is created for every call; nothing is shared between loads.
        OkHttpClient client = new OkHttpClient();
        JSONObject json = new JSONObject();
        try {
            json.put("subject_id", subjectId);
            json.put("u_id", sm.getUserID());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, json.toString());

        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // enqueue runs the call off the main thread: onFailure handles connection-level errors,
        // and onResponse handles any HTTP response, including error statuses.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                runOnUiThread(() -> {
                    AlertDialogHelper.showError(getSupportFragmentManager(), "Network connection must have a problem");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int responseCode = response.code();
                // Only HTTP 200 is parsed; any other status closes the response, shows "connection
                // failed!" and stops the refresh spinner.
                if (responseCode == 200) {

                    if (response.isSuccessful() == false) {
                        AlertDialogHelper.showError(getSupportFragmentManager(), "connection failed!");
                    }
                    else {
                        JSONObject json = null;
                        try {
                            // The body is read once in full. Its envelope carries its own "code"
                            // field, and the "data" array is used only when that code is also 200;
                            // any other value shows a network error.
                            json = new JSONObject(response.body().string());
                            int code = json.getInt("code");

                            if(code == 200) {

                                // filled here, handed to the shown list on the UI thread
                                final List<Chapter> loaded = new ArrayList<>();
                                // Each element's numeric fields arrive as JSON strings and are
                                // converted with parseInt or parseDouble. A missing key throws
                                // JSONException, which is handled by the catch below.
                                JSONArray dataArray = json.getJSONArray("data");
                                for(int i=0; i < dataArray.length(); i++) {
                                    // The chapter id is converted to int, but subject_id is kept
                                    // as a string, matching the argument order of the Chapter
                                    // constructor used below.
                                    int id = Integer.parseInt(dataArray.getJSONObject(i).getString("id"));
                                    String subject_id = dataArray.getJSONObject(i).getString("subject_id");
                                    String name = dataArray.getJSONObject(i).getString("name");
                                    String photo = dataArray.getJSONObject(i).getString("photo");

                                    // status stays null when chapter_status is absent or
                                    // explicitly JSON null, because isNull is true in both cases;
                                    // such a chapter is built with no progress record.
                                    ChapterStatus status = null;
                                    if(!dataArray.getJSONObject(i).isNull("chapter_status")) {
                                        JSONObject statusJSON = dataArray.getJSONObject(i).getJSONObject("chapter_status");

                                        int statusId = Integer.parseInt(statusJSON.getString("id"));
                                        int u_id = Integer.parseInt(statusJSON.getString("u_id"));
                                        int s_id = Integer.parseInt(statusJSON.getString("s_id"));
                                        int c_id = Integer.parseInt(statusJSON.getString("c_id"));
                                        int repeating = Integer.parseInt(statusJSON.getString("repeating"));
                                        double score = Double.parseDouble(statusJSON.getString("score"));
                                        double complete = Double.parseDouble(statusJSON.getString("complete"));
                                        String created_at = statusJSON.getString("created_at");
                                        String updated_at = statusJSON.getString("updated_at");

                                        // Example: a status object with id "5", u_id "9", s_id
                                        // "2", c_id "14", repeating "1", score "7.5" and complete
                                        // "50" becomes ChapterStatus(5, 9, 2, 14, 1, 7.5, 50.0,
                                        // created_at, updated_at).
                                        status = new ChapterStatus(statusId, u_id, s_id, c_id, repeating, score, complete, created_at, updated_at);
                                    }

                                    Chapter chapter = new Chapter(id, subject_id, name, photo, status);
                                    loaded.add(chapter);
                                }

                                // Clear followed by addAll replaces the contents, so repeated
                                // loads never duplicate chapters. The spinner is stopped only when
                                // a refresh actually started it.
                                runOnUiThread(() -> {
                                    chapters_list.clear();
                                    chapters_list.addAll(loaded);
                                    mAdapter.notifyDataSetChanged();
                                    if(mSwipeRefresh.isRefreshing()) {
                                        mSwipeRefresh.setRefreshing(false);
                                    }
                                });


                                // The check uses the local list, which is not changed after it is
                                // handed over, so it is safe to read here. An empty result both
                                // empties the grid and shows "Empty List!".
                                if(loaded.size() == 0) {
                                    runOnUiThread(() -> {
                                        AlertDialogHelper.showError(getSupportFragmentManager(), "Empty List!");
                                    });
                                }
                            }
                            else {
                                runOnUiThread(() -> {
                                    AlertDialogHelper.showError(getSupportFragmentManager(), "Network connection must have a problem");
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body or a missing key ends up here. Because the catch
                            // sits outside the handover, the shown list keeps what it held before
                            // this response, which after a refresh is empty.
                            runOnUiThread(() -> {
                                AlertDialogHelper.showError(getSupportFragmentManager(), "Empty List!");
                                mSwipeRefresh.setRefreshing(false);
                            });
                        }

                    }
                }
                else {
                    response.close();
                    runOnUiThread(() -> {
                        AlertDialogHelper.showError(getSupportFragmentManager(), "connection failed!");
                        mSwipeRefresh.setRefreshing(false);
                    });
                }
            }
        });
    }

    @Override
    public void onStartClickListener(RecyclerView.ViewHolder viewHolder, final int position) {
        int s_id = getIntent().getIntExtra("subject_id", 0);

        Intent intent = new Intent(this, QuestionActivity.class);
        intent.putExtra("c_id", chapters_list.get(position).getId());
        intent.putExtra("s_id", s_id);
        intent.putExtra("title", chapters_list.get(position).getName());
        startActivity(intent);
    }

    @Override
    public void onResetClickListener(RecyclerView.ViewHolder viewHolder, final int position) {

        AlertDialogHelper.Callback callback = new AlertDialogHelper.Callback() {
            @Override
            public void onSuccess(AlertDialogHelper.Dialog dialog) {
                chapterReset("http://portal.example/api/chapter_status/reset_chapter.php", chapters_list.get(position).getId());
                dialog.dismiss();
            }

            @Override
            public void onCancel(AlertDialogHelper.Dialog dialog) {
                dialog.dismiss();
            }
        };

        AlertDialogHelper.showAlert(getSupportFragmentManager(), "Confirm Reset, all data will be deleted!", true, true, callback);
    }

    @Override
    public void onMistakesClickListener(RecyclerView.ViewHolder viewHolder, final int position) {
        int s_id = getIntent().getIntExtra("subject_id", 0);

        Intent intent = new Intent(this, QuestionActivity.class);
        intent.putExtra("c_id", chapters_list.get(position).getId());
        intent.putExtra("s_id", s_id);
        intent.putExtra("title", chapters_list.get(position).getName());
        intent.putExtra("mistakes", 1);
        startActivity(intent);
    }

    /**
     * Posts {"c_id", "uid"} for the given chapter; the user key here is "uid", not the "u_id" used
     * by the chapter load. A reply code of 200 shows a confirmation and any other code shows
     * "Unknown Error". chapters_list is not changed by this method.
     */
    void chapterReset (String url, final int chapter_id){

        OkHttpClient client = new OkHttpClient();
        JSONObject json = new JSONObject();

        try {
            json.put("c_id", chapter_id);
            json.put("uid", sm.getUserID());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, json.toString());

        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    AlertDialogHelper.showError(getSupportFragmentManager(), "Network connection must have a problem");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int responseCode = response.code();
                if (responseCode == 200) {

                    if (response.isSuccessful() == false) {
                        AlertDialogHelper.showError(getSupportFragmentManager(), "connection failed!");
                    }
                    else {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response.body().string());
                            int code = json.getInt("code");

                            if(code == 200) {
                                runOnUiThread(() -> {
                                    AlertDialogHelper.showConfirm(getSupportFragmentManager(), "Your Chapter progress has been reset");
                                });
                            }
                            else {
                                runOnUiThread(() -> {
                                    AlertDialogHelper.showError(getSupportFragmentManager(), "Unknown Error");
                                });
                            }
                        } catch (JSONException e) {
                            // A parse failure of the reset reply is only logged; the user sees no
                            // dialog.
                            e.printStackTrace();
                        }

                    }
                }
                else {
                    response.close();
                    runOnUiThread(() -> {
                        AlertDialogHelper.showError(getSupportFragmentManager(), "connection failed!");
                    });
                }
            }
        });
    }

    /**
     * These three public methods take a View, the signature android:onClick needs. Each starts its
     * screen and leaves this activity on the back stack.
     */
    public void profile(View view) {
        startActivity(new Intent(this, ProfileActivity.class));
    }

    public void walkthrough(View view) {
        startActivity(new Intent(this, WalkthroughActivity.class));
    }

    /**
     * notify(View) overloads the final Object.notify() with a different parameter list; it does
     * not override it.
     */
    public void notify(View view) {
        startActivity(new Intent(this, NotificationsActivity.class));
    }

}
