/*
 * Lists the content items of one module, passed in as a Serializable extra, and lets the user open
 * an item in the PDF screen or go on to the module's quiz. The items are fetched by posting only
 * the session user id; the reply is a JSON array of per-module entries, and only entries whose
 * m_id equals the module's id contribute their items. Parsing runs on OkHttp's callback thread
 * into a local list, which is appended to the adapter's list on the UI thread. Going back or
 * pressing the finish button opens the dashboard and closes this screen, and taking the quiz also
 * closes it.
 */
package com.mivetro.android.brainAcademy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivetro.android.brainAcademy.AlertDialogHelper;
import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.SessionManager;
import com.mivetro.android.brainAcademy.adapters.ContentsAdapter;
import com.mivetro.android.brainAcademy.entities.Content;
import com.mivetro.android.brainAcademy.entities.Module;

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

public class ContentActivity extends AppCompatActivity implements ContentsAdapter.ItemClickListener
{
    @SuppressWarnings("unused")
    private static final String TAG = ContentActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    /**
     * Read from the intent in onCreate. Its id filters the server reply, its name is the screen
     * title, and the object itself is forwarded to the quiz.
     */
    private Module module;
    private List<Content> contentsList;
    private ContentsAdapter mAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    SessionManager sm;


    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        module = (Module) getIntent().getSerializableExtra("module");
        // The null check comes first because getStringExtra returns null for a missing extra. Only
        // the value "finished" hides the quiz button; any other value, or none, leaves it visible.
        if (getIntent().getStringExtra("state") != null && getIntent().getStringExtra("state").equals("finished"))
        {
            findViewById(R.id.take_quiz).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.title)).setText(module.getName());

        sm = new SessionManager(getApplicationContext());
        recyclerView = findViewById(R.id.recyclerview);
        contentsList = new ArrayList<>();
        // The adapter is given this same list object, so appending to contentsList and notifying
        // is enough to show new items.
        mAdapter = new ContentsAdapter(contentsList, this, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // Loads only after the adapter is attached, so the items appended later appear in the
        // list.
        getAllContentsDB("http://portal.example/fake/");
    }

    /**
     * The request carries only the user id; filtering by module happens on the client, in the
     * response loop.
     */
    public void getAllContentsDB (String url) {

        OkHttpClient client = new OkHttpClient();
        JSONObject json = new JSONObject();
        try {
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

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        AlertDialogHelper.showError(getSupportFragmentManager(), "Network connection must have a problem");

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int responseCode = response.code();
                // Any status other than 200 closes the response and shows "connection failed!".
                if (responseCode == 200) {

                    if (response.isSuccessful() == false) {
                        AlertDialogHelper.showError(getSupportFragmentManager(), "connection failed!");
                    }
                    else {
                        String res = response.body().string();
                        JSONArray contents;
                        // filled here, handed to the shown list on the UI thread
                        final List<Content> loaded = new ArrayList<>();
                        try
                        {
                            // Expected shape: an array of entries, each with m_id and
                            // view_states.content.original, an array of objects with filename,
                            // image, title and description. Any missing key throws before the
                            // handover is posted, so a bad reply adds nothing and shows "Empty
                            // List!".
                            contents = new JSONArray(res);
                            for (int i = 0; i < contents.length(); i++)
                            {
                                JSONObject entry = contents.getJSONObject(i);
                                // Only the entries belonging to the current module are shown
                                if(entry.getInt("m_id") == module.getId())
                                {
                                    JSONArray contentArray = entry.getJSONObject("view_states").getJSONObject("content").getJSONArray("original");
                                    for (int j = 0; j < contentArray.length(); j++)
                                    {
                                        JSONObject object = contentArray.getJSONObject(j);
                                        String filename = object.getString("filename");
                                        String image = object.getString("image");
                                        String title = object.getString("title");
                                        String description = object.getString("description");
                                        // The constructor takes title, description, image and then
                                        // filename, which is not the order the fields are read
                                        // above.
                                        Content content = new Content(title, description, image, filename);
                                        loaded.add(content);
                                    }
                                }
                            }

                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Appends rather than replaces, so each call adds to whatever
                                    // the list already holds; onCreate makes this call once.
                                    contentsList.addAll(loaded);
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(() -> AlertDialogHelper.showError(getSupportFragmentManager(), "Empty List!"));
                        }
                    }
                }
                else {
                    response.close();
                    runOnUiThread(() -> AlertDialogHelper.showError(getSupportFragmentManager(), "connection failed!"));
                }
            }
        });
    }

    /**
     * Adds three fixed items with empty image and file names directly to contentsList without
     * notifying the adapter.
     */
    private void getAllContents()
    {
        Content content = new Content("Diabetes Mellitus: Hand Out", "Short description", "", "");
        contentsList.add(content);
        content = new Content("Diabetes Mellitus: Presentation", "Short description", "", "");
        contentsList.add(content);
        content = new Content("Diabetes Mellitus: conclusion", "Refrences", "", "");
        contentsList.add(content);
    }

    @Override
    public void onViewContentClickListener(RecyclerView.ViewHolder viewHolder, final int position)
    {
        // The item is chosen with viewHolder.getAdapterPosition() rather than the position
        // argument, and its getPdfUrl value is passed to the PDF screen as "url".
        Intent intent = new Intent(this, PDFContentActivity.class);
        intent.putExtra("url", contentsList.get(viewHolder.getAdapterPosition()).getPdfUrl());
        startActivity(intent);
    }

    /**
     * Overloads Activity.finish(): it starts the dashboard, and the no-argument finish() then
     * closes this activity, so going back does not return here.
     */
    public void finish(View view)
    {
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }

    /**
     * Forwards the module as a Serializable extra with type 2, then finishes, so going back from
     * the quiz does not return to this list.
     */
    public void takeQuiz(View view)
    {
        Intent intent = new Intent(this, QuestionActivity.class);
        intent.putExtra("module", module);
        intent.putExtra("type", 2);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        finish(null);
    }
}
