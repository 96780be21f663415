/*
 * Lists the signed-in user's notifications. onCreate binds an empty list to a vertical
 * RecyclerView and posts the session's user id to the notifications URL. On a code 200 answer it
 * adds each title and description to that list and refreshes it. Request errors appear through
 * LmsRequest's dialog, and an empty result shows "Empty List!".
 */
package com.mivetro.android.brainAcademy.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivetro.android.brainAcademy.AlertDialogHelper;
import com.mivetro.android.brainAcademy.Config;
import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.SessionManager;
import com.mivetro.android.brainAcademy.adapters.NotificationsAdapter;
import com.mivetro.android.brainAcademy.entities.Notification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        // A local variable, but captured by the callback, which fills this exact instance. The
        // adapter holds the same list, so no reassignment is needed.
        List<Notification> notifications = new ArrayList<>();
        NotificationsAdapter adapter = new NotificationsAdapter(notifications, this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        JSONObject json = new JSONObject();
        try {
            // The body is {"u_id": id}, taken from the stored session.
            json.put("u_id", new SessionManager(getApplicationContext()).getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LmsRequest.post(this, Config.NOTIFICATIONS_URL, json, answer -> {
            JSONArray data = answer.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject notification = data.getJSONObject(i);
                // A notification missing "title" or "description" throws JSONException, and
                // LmsRequest then shows "Unknown Error". Items added before that one are then not
                // notified.
                notifications.add(new Notification(notification.getString("title"), notification.getString("description")));
            }
            // One notify after the loop refreshes the list once instead of once per item.
            adapter.notifyDataSetChanged();
            if (notifications.isEmpty()) {
                AlertDialogHelper.showError(getSupportFragmentManager(), "Empty List!");
            }
        });
    }
}
