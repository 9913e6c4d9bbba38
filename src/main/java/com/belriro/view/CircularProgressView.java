/*
 * Draws a ring with a 4 dp stroke: a full background circle, and over it a rounded-cap arc for the
 * current progress. setProgress clamps the value and requests a redraw. onDraw recomputes the
 * ring's bounds from the current size and padding on every draw.
 */
package com.belriro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上从顶部顺时针画出 progress（0-100，超出范围按边界算）所占的红色圆弧
 */
public class CircularProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.parseColor("#EEEEEE"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#F5464A"));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is the largest square that fits inside the padding, centred, then inset by half
        // the stroke so the stroke stays inside the view. Example: a 100×80 view with no padding
        // and an 8 px stroke gives size 80, left 10, top 0, and rect (14, 4, 86, 76).
        float half = backPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        rect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(rect, 0, 360, false, backPaint);
        // A start angle of -90 is twelve o'clock; progress 25 sweeps 90 degrees clockwise to three
        // o'clock.
        canvas.drawArc(rect, -90, 360f * progress / 100, false, progressPaint);
    }
}
