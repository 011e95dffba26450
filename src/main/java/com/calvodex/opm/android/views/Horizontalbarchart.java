/*
 * Draws a single horizontal strip split into coloured segments whose x boundaries come from range.
 * setData supplies one colour per segment and setData1 a single colour. Both also store the flags
 * that choose the strip's thickness and request a redraw.
 */
package com.calvodex.opm.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.calvodex.opm.R;

public class Horizontalbarchart extends View {
    Paint paint = new Paint();
    private float[] values;
    private float[] range;
    private int[] colors;
    private int color;
    boolean issubnets, issummaryBar;
    int width, height;

    public Horizontalbarchart(Context context) {
        super(context);
    }

    protected void onDraw(Canvas canvas) {
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        height = Resources.getSystem().getDisplayMetrics().heightPixels;

        paint.setStyle(Paint.Style.FILL);
        // Subnets without summary uses the subnet dimension, summary uses width_bar1 whatever
        // subnets is, and otherwise width_bar2 is used.
        int val = (int) ((issubnets & !issummaryBar) ? getResources().getDimension(R.dimen.monitoring_subnet_global) :
                issummaryBar ? getResources().getDimension(R.dimen.width_bar1) : getResources().getDimension(R.dimen.width_bar2));
        // Segment i spans from range[i - 1] (0 for the first) to range[i] pixels, so values.length
        // - 1 segments are drawn: range {100, 250} with three values gives 0 to 100 and 100 to
        // 250.
        for (int i = 0; i < values.length - 1; i++) {
            int minwidth = 0;
            if (i != 0) {
                minwidth = (int) range[i - 1];
            }
            int maxWidth = (int) range[i];
            paint.setColor(colors[i]);
            canvas.drawRect(minwidth, 10, maxWidth, (val + 10), paint);
            paint.setTextSize(getResources().getDimension(R.dimen.bar_summmary_font));
        }
    }

    public void setData(float[] values, float[] range, int[] colors, boolean issubnets, boolean issummariesbar) {
        this.values = values;
        this.range = range;
        this.colors = colors;
        this.issubnets = issubnets;
        this.issummaryBar = issummariesbar;
        invalidate();
    }

    public void setData1(float[] values, float[] range, int colors, boolean issubnets, boolean issummariesbar) {
        this.values = values;
        this.range = range;
        this.color = colors;
        this.issubnets = issubnets;
        this.issummaryBar = issummariesbar;
        invalidate();
        // With a one-entry colour array only the first segment has a colour, so values must hold
        // at most two entries on this path.
        this.colors = new int[1];
        this.colors[0] = colors;
    }
}
