/*
 * Draws one horizontal strip of coloured rectangles laid end to end. setData or setData1 stores
 * the values, boundary positions, colours and two layout flags, then calls invalidate so that
 * onDraw repaints. onDraw picks the bar thickness from the flags. Each segment then spans from the
 * previous boundary to its own boundary, sharing one Paint across all segments.
 */
package com.calvodex.pushnotification.notification.legacy.fragments.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.calvodex.pushnotification.R;

public class Horizontalbarchart extends View {
    Paint paint = new Paint();
    boolean issubnets, issummaryBar;
    int width, height;
    private float[] values;
    private float[] range;
    private int color;

    public Horizontalbarchart(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        height = Resources.getSystem().getDisplayMetrics().heightPixels;
        paint.setStyle(Paint.Style.FILL);
        // Bar thickness comes from dimension resources. With issummaryBar set, width_bar1 is used
        // whatever issubnets says. With only issubnets set, monitoring_subnet_global is used. With
        // neither set, width_bar2 is used.
        int bar_width = (int) ((issubnets & !issummaryBar) ? getResources().getDimension(R.dimen.monitoring_subnet_global) : (issummaryBar ? getResources().getDimension(R.dimen.width_bar1) : getResources().getDimension(R.dimen.width_bar2)));
        int left = 0;
        int start_space = 10;
        // Draws values.length - 1 segments, each from range[i-1] (or 0 for the first) to range[i],
        // at y 10 to 10 + bar_width. For example, values of length 3 with range {40, 90} give
        // rectangles over x 0..40 and 40..90.
        for (int i = 0; i < values.length - 1; i++) {
            left = (i == 0) ? 0 : (int) range[i - 1];
            int right = (int) range[i];
            int top = start_space;
            int bottom = bar_width + start_space;
            paint.setColor(colors[i]);
            canvas.drawRect(left, top, right, bottom, paint);
            paint.setTextSize(getResources().getDimension(R.dimen.bar_summmary_font));
        }
    }


    /**
     * The arrays are stored as given; colors[i] paints segment i, so colors and range need at
     * least values.length - 1 entries.
     */
    public void setData(float[] values, float[] ranges, int[] colors, boolean issubnets, boolean issummaryBar) {
        this.values = values;
        this.range = ranges;
        this.colors = colors;
        this.issubnets = issubnets;
        this.issummaryBar = issummaryBar;
        this.invalidate();
    }

    private int[] colors;


    /**
     * Takes a single colour and wraps it in a one-element colors array for onDraw; the int is also
     * kept in color.
     */
    public void setData1(float[] values, float[] ranges, int colors, boolean issubnets, boolean issummaryBar) {
        this.values = values;
        this.range = ranges;
        this.color = colors;
        this.issubnets = issubnets;
        this.issummaryBar = issummaryBar;
        this.invalidate();
        this.colors = new int[1];
        this.colors[0] = colors;
    }
}
