/*
 * Shows the signed-in user's subjects in a two-column grid and opens ChaptersActivity for the one
 * tapped. onCreate first checks the session and closes the screen if no one is signed in. It then
 * binds an adapter to the subjects list and posts the user id to the subject URL. The answer fills
 * that same list and refreshes the adapter. A tap reads the subject at the tapped index and passes
 * its fields on as extras.
 */
package com.mivetro.android.brainAcademy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivetro.android.brainAcademy.AlertDialogHelper;
import com.mivetro.android.brainAcademy.Config;
import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.SessionManager;
import com.mivetro.android.brainAcademy.adapters.SubjectsAdapter;
import com.mivetro.android.brainAcademy.entities.Subject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity implements SubjectsAdapter.SubjectClickListener {

    /**
     * Shared by the adapter and the request callback. The adapter reads this same instance, so
     * items are added in place and the adapter notified, instead of the list being replaced.
     */
    private final List<Subject> subjects = new ArrayList<>();
    private SubjectsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager sm = new SessionManager(getApplicationContext());
        sm.checkLogin();
        // When no one is signed in, finish plus return keeps the layout, adapter and request from
        // being set up at all.
        if (!sm.isLoggedIn()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.title)).setText("Dr. " + sm.getUserName());

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        mAdapter = new SubjectsAdapter(subjects, this, this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(mAdapter);

        // The body is {"u_id": id} from the stored session.
        JSONObject json = new JSONObject();
        try {
            json.put("u_id", sm.getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // LmsRequest calls this only for a code 200 answer, and only on the UI thread, so the list
        // and adapter can be touched here directly.
        LmsRequest.post(this, Config.SUBJECT_URL, json, answer -> {
            JSONArray data = answer.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject subject = data.getJSONObject(i);
                // Ids arrive as strings and are parsed to int, so "12" becomes 12. A missing key
                // throws JSONException, which LmsRequest turns into its "Unknown Error" dialog.
                subjects.add(new Subject(Integer.parseInt(subject.getString("id")), subject.getString("subject_name"),
                        subject.getString("date"), subject.getString("photo")));
            }
            // One notify after the loop refreshes the whole grid once, not once per subject.
            mAdapter.notifyDataSetChanged();
            // An empty data array still comes with code 200, so the empty case is reported here
            // rather than by LmsRequest.
            if (subjects.isEmpty()) {
                AlertDialogHelper.showError(getSupportFragmentManager(), "Empty List!");
            }
        });
    }

    @Override
    public void onStartClickListener(RecyclerView.ViewHolder viewHolder, int index) {
        // index is the adapter position. It matches this list because the adapter was built on it.
        Subject subject = subjects.get(index);
        Intent intent = new Intent(this, ChaptersActivity.class);
        intent.putExtra("subject_id", subject.getId());
        intent.putExtra("subject_name", subject.getSubject_name());
        // subject_position carries the grid index alongside the subject id.
        intent.putExtra("subject_position", index);
        intent.putExtra("subject_date", subject.getDate());
        intent.putExtra("subject_photo", subject.getPhoto());
        startActivity(intent);
    }
}
