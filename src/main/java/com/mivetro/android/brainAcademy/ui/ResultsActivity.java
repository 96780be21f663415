/*
 * Shows a finished quiz's title, its result as a whole percentage, and the number of questions,
 * all from the Intent extras, with a button that closes the screen.
 */
package com.mivetro.android.brainAcademy.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivetro.android.brainAcademy.R;

import java.util.Locale;

public class ResultsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        // A missing result extra reads as 0. The format rounds to no decimals with Locale.US
        // digits, so 66.7 shows as "67%" and a missing value as "0%".
        double result = getIntent().getDoubleExtra("result", 0);
        ((TextView) findViewById(R.id.result)).setText(String.format(Locale.US, "%.0f%%", result));
        ((TextView) findViewById(R.id.total)).setText(getIntent().getIntExtra("total", 0) + " Questions");
        findViewById(R.id.btn_close).setOnClickListener(view -> finish());
    }
}
