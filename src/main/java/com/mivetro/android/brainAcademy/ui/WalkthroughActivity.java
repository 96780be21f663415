/*
 * Shows the walkthrough layout and closes it from its close button; nothing is read or saved.
 */
package com.mivetro.android.brainAcademy.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mivetro.android.brainAcademy.R;

public class WalkthroughActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkthrough);
        // finish returns to whichever screen started this one.
        findViewById(R.id.btn_close).setOnClickListener(view -> finish());
    }
}
