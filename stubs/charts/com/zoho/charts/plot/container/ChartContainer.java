// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.container.ChartContainer: a view holding one ZChart (with legend and tooltip
// switches). The chart becomes the container's child only once the container is on screen, so
// the app may also take the chart out and place it elsewhere, as several callers do.
package com.zoho.charts.plot.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.legend.LegendView;

public class ChartContainer extends ViewGroup {
    /** The tooltip switch; the stand-in shows no tooltip of its own. */
    public static class TooltipView extends View {
        private boolean enable = true;

        public TooltipView(Context context) { super(context); }

        public boolean getEnable() { return enable; }
        public void setEnable(boolean enable) { this.enable = enable; }
    }

    public ZChart chart;
    public final LegendView legend;
    public final TooltipView tooltipView;

    public ChartContainer(Context context) {
        this(context, null);
    }

    public ChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        chart = new ZChart(context);
        legend = new LegendView(context);
        tooltipView = new TooltipView(context);
    }

    /** Starts over with a new, empty chart. */
    public void init() {
        chart = new ZChart(getContext());
        if (isAttachedToWindow()) showChart();
    }

    public ZChart getChart() { return chart; }

    /** Lays the chart out again after its data or size changed. */
    public void updateContainerLayout() { requestLayout(); invalidate(); }

    public void setChart(ZChart chart) {
        this.chart = chart;
        if (isAttachedToWindow()) showChart();
    }

    public LegendView getLegend() { return legend; }

    protected void showChart() {
        if (chart != null && chart.getParent() == null) {
            removeAllViews();
            addView(chart);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showChart();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0, h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            w = Math.max(w, child.getMeasuredWidth());
            h = Math.max(h, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
