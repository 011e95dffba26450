// Stand-in for the pull-to-refresh library (no registry serves it), written from the app's calls
// (apm StickyPullToRefreshListView: reset, refreshing, hideAllViews, showInvisibleViews,
// setVisibility) and from PullToRefreshBase: the strip shown above (or below) the list while it
// is pulled, with a spinner, a state label and a "last updated" line.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

public class LoadingLayout extends FrameLayout {
    private final Mode mMode;
    private final LinearLayout mInner;
    private final ProgressBar mProgress;
    private final TextView mLabel;
    private final TextView mSubLabel;

    public LoadingLayout(Context context, Mode mode) {
        super(context);
        mMode = mode;
        float dp = getResources().getDisplayMetrics().density;
        mInner = new LinearLayout(context);
        mInner.setGravity(Gravity.CENTER);
        mInner.setPadding(0, Math.round(12 * dp), 0, Math.round(12 * dp));
        mProgress = new ProgressBar(context);
        mInner.addView(mProgress, new LinearLayout.LayoutParams(Math.round(24 * dp), Math.round(24 * dp)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(Math.round(12 * dp), 0, 0, 0);
        mLabel = new TextView(context);
        mSubLabel = new TextView(context);
        texts.addView(mLabel);
        texts.addView(mSubLabel);
        mInner.addView(texts);
        addView(mInner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    public final void pullToRefresh() {
        mLabel.setText(mMode == Mode.PULL_FROM_START ? "Pull down to refresh" : "Pull up to refresh");
    }

    public final void releaseToRefresh() {
        mLabel.setText("Release to refresh");
    }

    public final void refreshing() {
        mLabel.setText("Refreshing\u2026");
        mProgress.setVisibility(VISIBLE);
    }

    public final void reset() {
        pullToRefresh();
        mProgress.setVisibility(INVISIBLE);
    }

    /** Hides the contents but keeps the strip's size. */
    public final void hideAllViews() {
        mInner.setVisibility(INVISIBLE);
    }

    /** Shows again what hideAllViews hid. */
    public final void showInvisibleViews() {
        if (mInner.getVisibility() == INVISIBLE) {
            mInner.setVisibility(VISIBLE);
        }
    }

    public final void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
    }
}
