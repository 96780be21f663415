/*
 * Shows the signed-in user's profile. It shows the name from the session, a text block of fields
 * from the profile request, and a photo loaded with Glide. The FIELDS table drives the block; each
 * row pairs a label with the key read from the answer's data object. The logout button clears the
 * session through SessionManager and closes the screen.
 */
package com.mivetro.android.brainAcademy.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.mivetro.android.brainAcademy.Config;
import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {

    // label and SessionManager key of each profile field, in the order shown
    private static final String[][] FIELDS = {
            {"Title", SessionManager.KEY_TITLE}, {"Email", SessionManager.KEY_USERNAME},
            {"Mobile", SessionManager.KEY_MOBILE}, {"SCFHS", SessionManager.KEY_SCFHS},
            {"National ID", SessionManager.KEY_NATIONAL_ID}, {"Speciality", SessionManager.KEY_SPECIALITY},
            {"Organization", SessionManager.KEY_ORGANIZATION}, {"Nationality", SessionManager.KEY_NATIONALITY},
            {"City", SessionManager.KEY_CITY}, {"Profession", SessionManager.KEY_PROFESSION},
            {"Gender", SessionManager.KEY_GENDER}, {"Experience years", SessionManager.KEY_EXPERIENCE_YEARS}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        SessionManager sm = new SessionManager(getApplicationContext());
        ((TextView) findViewById(R.id.name)).setText("Dr. " + sm.getUserName());
        findViewById(R.id.btn_logout).setOnClickListener(view -> {
            // logoutUser runs before finish, on the same SessionManager used for the name and the
            // request.
            sm.logoutUser();
            finish();
        });

        JSONObject json = new JSONObject();
        try {
            // The body is {"u_id": id} from the stored session.
            json.put("u_id", sm.getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LmsRequest.post(this, Config.PROFILE_URL, json, answer -> {
            JSONObject user = answer.getJSONObject("data");
            // Each field line ends in a newline. Trimming when the text is set drops the last one,
            // so the block has no trailing blank line.
            StringBuilder details = new StringBuilder();
            for (String[] field : FIELDS) {
                // optString gives "" for a missing key, so an absent field still shows its label,
                // for example "City: ".
                details.append(field[0]).append(": ").append(user.optString(field[1])).append('\n');
            }
            ((TextView) findViewById(R.id.details)).setText(details.toString().trim());
            // Unlike the text fields, the photo uses getString. A missing photo key throws
            // JSONException, LmsRequest shows "Unknown Error", and the details above are already
            // set. The image URL is PROFILE_IMAGE_URL with the photo file name appended.
            Glide.with(this).load(Config.PROFILE_IMAGE_URL + user.getString(SessionManager.KEY_PHOTO))
                    .into((ImageView) findViewById(R.id.photo));
        });
    }
}
