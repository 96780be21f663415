/*
 * Stand-in for the ring view of com.budiyev.android:circular-progress-bar, which is not served
 * here: a small working ring that draws its progress out of its maximum in the foreground
 * colour over a faint full ring. The app's own ui.CircularProgressBar draws through it too.
 */
package com.budiyev.android.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressBar extends View {

    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foreground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float maximum = 100f;
    private float progress;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 6 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{background, foreground}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
        }
        background.setColor(Color.LTGRAY);
        foreground.setColor(Color.DKGRAY);
    }

    public void setForegroundStrokeColor(int color) {
        foreground.setColor(color);
        invalidate();
    }

    public void setMaximum(float maximum) {
        this.maximum = maximum;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public float getMaximum() {
        return maximum;
    }

    public int getForegroundStrokeColor() {
        return foreground.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = foreground.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, background);
        float sweep = maximum > 0 ? 360f * Math.min(progress, maximum) / maximum : 0;
        canvas.drawArc(bounds, -90, sweep, false, foreground);
    }
}
