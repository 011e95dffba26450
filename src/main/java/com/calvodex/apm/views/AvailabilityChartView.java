package com.calvodex.apm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Pie of today's availability of a monitor or group: the shares available, unmanaged, in
 * scheduled downtime and unavailable, each in percent, drawn clockwise from the top.
 */
public class AvailabilityChartView extends View {
    private static final int[] COLOURS = {Color.rgb(59, 181, 74), Color.GRAY, Color.rgb(33, 150, 243), Color.rgb(253, 0, 0)};
    private final float[] shares;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public AvailabilityChartView(Context context, float available, float unmanaged, float scheduled, float unavailable) {
        super(context);
        shares = new float[]{available, unmanaged, scheduled, unavailable};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 80dp square unless the parent asks for less.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (float share : shares) total += Math.max(0, share);
        if (total <= 0) return;
        float side = Math.min(getWidth(), getHeight());
        bounds.set(0, 0, side, side);
        float start = -90;
        for (int i = 0; i < shares.length; i++) {
            float sweep = 360 * Math.max(0, shares[i]) / total;
            paint.setColor(COLOURS[i]);
            canvas.drawArc(bounds, start, sweep, true, paint);
            start += sweep;
        }
    }
}
