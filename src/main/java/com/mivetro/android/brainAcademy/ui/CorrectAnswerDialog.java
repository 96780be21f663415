/*
 * Builds a dialog explaining the correct answer to a Question, showing the question text, the
 * correct description and a photo loaded by Glide from the server, with an OK button that
 * dismisses it. Constructing the dialog is enough to display it, because the constructor ends by
 * calling show().
 */
package com.mivetro.android.brainAcademy.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivetro.android.brainAcademy.R;
import com.mivetro.android.brainAcademy.entities.Question;

public class CorrectAnswerDialog extends Dialog
{
    public CorrectAnswerDialog(Context context, Question question)
    {
        super(context);
        setContentView(R.layout.correct_dialog);
        String question_text = question.getQuestion();
        // Type 2 questions carry a blank placeholder that is shown as underscores
        if(question.getType() == 2)
            question_text = question_text.replace("#___#", " _ _ _ ");
        ((TextView) findViewById(R.id.question)).setText(question_text);
        ((TextView) findViewById(R.id.correctDescription)).setText(question.getCorrectDescription());
        // Only taps outside the dialog are ignored; the OK button dismisses it, and the Back key
        // still cancels it by Dialog's default.
        setCanceledOnTouchOutside(false);
        Glide.with(context).load("http://portal.example/academic/" + question.getCorrectPhoto()).into((ImageView) findViewById(R.id.correctPhoto));
        findViewById(R.id.btn_ok).setOnClickListener(view -> dismiss());
        show();
    }
}
