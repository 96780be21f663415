package com.mivetro.android.brainAcademy.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chapters' score ring: progress is drawn out of a maximum that the row sets.
 */
public class CircularProgressBar extends com.budiyev.android.circularprogressbar.CircularProgressBar {

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public void setMaxProgress(int maxProgress) {
        setMaximum(maxProgress);
    }
}
