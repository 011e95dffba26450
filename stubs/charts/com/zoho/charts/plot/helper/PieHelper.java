// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.helper.PieHelper: the opening animation of a pie.
package com.zoho.charts.plot.helper;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.zoho.charts.plot.charts.ZChart;

public final class PieHelper {
    private PieHelper() {
    }

    public static void performInitialAnimation(ZChart chart, Animator.AnimatorListener listener, long durationMs) {
        ValueAnimator animator = chart.animateY((int) durationMs);
        if (listener != null) animator.addListener(listener);
    }
}
