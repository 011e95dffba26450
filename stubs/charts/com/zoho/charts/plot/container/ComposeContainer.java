// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.container.ComposeContainer: the chart container of the path-analysis screen
// (an Android view found in its layout), which re-lays itself out on request.
package com.zoho.charts.plot.container;

import android.content.Context;
import android.util.AttributeSet;

public class ComposeContainer extends ChartContainer {
    public ComposeContainer(Context context) {
        super(context);
    }

    public ComposeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateContainerLayout() {
        if (isAttachedToWindow()) showChart();
        requestLayout();
        invalidate();
    }
}
