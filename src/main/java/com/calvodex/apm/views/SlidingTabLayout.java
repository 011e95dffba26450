package com.calvodex.apm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for a ViewPager, one per page with the adapter's page title; tapping a tab shows
 * its page, and a line under the selected tab (and dividers between tabs) follow the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final Paint paint = new Paint();
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private ViewPager viewPager;
    private int[] indicatorColors = {0xFF33B5E5};
    private int[] dividerColors = {0x20000000};

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                drawDecorations(this, canvas);
            }
        };
        strip.setWillNotDraw(false);
        addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Each tab is inflated from layoutResId, its title shown in the TextView textViewId. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
        strip.invalidate();
    }

    public void setDividerColors(int... colors) {
        dividerColors = colors;
        strip.invalidate();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        strip.removeAllViews();
        if (pager == null || pager.getAdapter() == null) return;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View tab = strip.getChildAt(position);
                if (tab != null) smoothScrollTo(tab.getLeft(), 0);
                strip.invalidate();
            }
        });
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            View tab;
            TextView title;
            if (tabViewLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, strip, false);
                title = tab.findViewById(tabViewTextViewId);
            } else {
                tab = title = new TextView(getContext());
                title.setPadding(32, 24, 32, 24);
            }
            title.setText(pager.getAdapter().getPageTitle(i));
            final int page = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void drawDecorations(LinearLayout tabs, Canvas canvas) {
        int height = tabs.getHeight();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (i > 0) {
                paint.setColor(dividerColors[i % dividerColors.length]);
                canvas.drawRect(tab.getLeft(), height / 4f, tab.getLeft() + 1, height * 3 / 4f, paint);
            }
            if (viewPager != null && i == viewPager.getCurrentItem()) {
                paint.setColor(indicatorColors[i % indicatorColors.length]);
                canvas.drawRect(tab.getLeft(), height - 6, tab.getRight(), height, paint);
            }
        }
    }
}
