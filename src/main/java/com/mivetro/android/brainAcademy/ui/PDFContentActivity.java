package com.mivetro.android.brainAcademy.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hands a content's PDF to the device's PDF viewer, which draws it, and closes.
 */
public class PDFContentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.parse(getIntent().getStringExtra("url")), "application/pdf");
        startActivity(view);
        finish();
    }
}
