package com.mivetro.android.brainAcademy.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.mivetro.android.brainAcademy.AlertDialogHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a JSON body to the LMS for the sign-in, dashboard, profile and notifications screens. A
 * {"code":200} answer is handed to the screen on the UI thread; any other answer shows its
 * message, and a failed call the network problem, in the error dialog.
 */
class LmsRequest {

    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    interface OnAnswer {
        void onAnswer(JSONObject answer) throws JSONException;
    }

    static void post(AppCompatActivity activity, String url, JSONObject body, OnAnswer onAnswer) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                activity.runOnUiThread(() -> AlertDialogHelper.showError(activity.getSupportFragmentManager(),
                        "Network connection must have a problem"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                activity.runOnUiThread(() -> {
                    String error = "Unknown Error";
                    try {
                        JSONObject answer = new JSONObject(res);
                        if (answer.getInt("code") == 200) {
                            onAnswer.onAnswer(answer);
                            return;
                        }
                        error = answer.optString("message", error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AlertDialogHelper.showError(activity.getSupportFragmentManager(), error);
                });
            }
        });
    }
}
