package com.calvodex.opm.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A half-circle gauge. The arc is filled in proportion to the target value on a scale whose top
 * is the next 1, 2 or 5 times a power of ten at or above the value, so a speed of 37 fills 37/50
 * of the arc. The value and its label are written under the arc's centre.
 */
public class DialChart extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float targetValue = 0f;
    private String label = "";

    public DialChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(10 * density);
        trackPaint.setColor(Color.rgb(224, 224, 224));
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(10 * density);
        valuePaint.setColor(Color.rgb(33, 150, 243));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setTargetValue(float value, String label) {
        this.targetValue = Math.max(0f, value);
        this.label = label == null ? "" : label;
        invalidate();
    }

    /**
     * The top of the scale: the smallest of 1, 2, 5, 10, 20, 50, ... not below the value.
     */
    private static float scaleTop(float value) {
        float top = 1f;
        while (top < value) {
            if (top * 2 >= value) return top * 2;
            if (top * 5 >= value) return top * 5;
            top *= 10;
        }
        return top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = trackPaint.getStrokeWidth();
        float radius = Math.min(getWidth() / 2f, getHeight() - textPaint.getTextSize() * 2) - stroke;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = stroke + radius;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcBounds, 180, 180, false, trackPaint);
        canvas.drawArc(arcBounds, 180, 180 * targetValue / scaleTop(targetValue), false, valuePaint);
        String value = targetValue == (long) targetValue ? String.valueOf((long) targetValue) : String.valueOf(targetValue);
        canvas.drawText((value + " " + label).trim(), cx, cy + textPaint.getTextSize(), textPaint);
    }
}
