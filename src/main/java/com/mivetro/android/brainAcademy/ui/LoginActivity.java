/*
 * Signs a user in. The button reads the trimmed email and the password, refuses empty ones with an
 * error dialog, and posts them to the user URL through LmsRequest. A successful answer's data
 * gives the id and name stored in a new login session. After that the dashboard opens and this
 * screen closes.
 */
package com.mivetro.android.brainAcademy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.mivetro.android.brainAcademy.AlertDialogHelper;
import com.mivetro.android.brainAcademy.Config;
import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        EditText email = findViewById(R.id.email);
        EditText password = findViewById(R.id.password);
        findViewById(R.id.btn_login).setOnClickListener(view -> {
            String emailText = email.getText().toString().trim();
            // Only the email is trimmed; the password is sent exactly as typed, spaces included.
            String passwordText = password.getText().toString();
            if (emailText.isEmpty() || passwordText.isEmpty()) {
                AlertDialogHelper.showError(getSupportFragmentManager(), "Please enter your email and password");
                return;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("email", emailText);
                json.put("password", passwordText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LmsRequest.post(this, Config.USER_URL, json, answer -> {
                JSONObject user = answer.getJSONObject("data");
                // The session is written before DashboardActivity starts, because that screen's
                // onCreate finishes at once when isLoggedIn is false.
                new SessionManager(getApplicationContext())
                        .createLoginSession(Integer.parseInt(user.getString("id")), user.getString("name"));
                startActivity(new Intent(this, DashboardActivity.class));
                // finish removes the sign-in screen, so going back from the dashboard does not
                // land here again.
                finish();
            });
        });
    }
}
