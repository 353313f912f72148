/*
 * Draws a single arc stroke whose sweep follows the progress value. setProgress stores the value
 * and invalidates the view, so onDraw redraws the arc.
 */
package com.mirolio.strom.mobile.app.crayonpedia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mirolio.strom.mobile.app.crayonpedia.R;

/**
 * Ring that fills clockwise from the top with a percentage (0 to 100); FragmentDocument draws a
 * document's download progress with it around the download icon.
 */
public class CircleProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mProgress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp, converted to pixels: at density 2 it is 6 px.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the line stays inside the view: a 100 px view with a 6 px
        // stroke gives an oval from 3 to 97.
        float inset = mPaint.getStrokeWidth() / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at -90 degrees, the top, and sweeps 360 × progress / 100 degrees clockwise: 25
        // gives 90 degrees, a quarter ring.
        canvas.drawArc(mOval, -90, 360 * mProgress / 100, false, mPaint);
    }
}
