/*
 * A SwipeRefreshLayout that lets a listener decide whether the content can still scroll up. It
 * declines to intercept gestures that are mostly horizontal, so children that scroll sideways keep
 * those gestures.
 */
package com.calvodex.opm.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ActionBarRefreshLayout extends SwipeRefreshLayout {
    private PullActionListener pullListener;
    private float mPrevX, mprevY;

    public interface PullActionListener {
        boolean onPullDownAction();

        boolean onPullUpAction();
    }

    public ActionBarRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarRefreshLayout(Context context) {
        super(context);
    }

    @Override
    public boolean canChildScrollUp() {
        if (pullListener != null) {
            // With a listener set, its onPullDownAction answer replaces the default check;
            // returning true blocks the pull-to-refresh gesture.
            return pullListener.onPullDownAction();
        }
        return super.canChildScrollUp();
    }

    public void setPullDownListener() {

    }

    public void setPullActionListener(PullActionListener listener) {
        pullListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the reference point for every following move event.
                mPrevX = ev.getX();
                mprevY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // eventY holds the x coordinate and eventX the y coordinate, so xDiff is
                // horizontal travel and yDiff is vertical travel since the down event.
                final float eventY = ev.getX();
                final float eventX = ev.getY();
                float xDiff = Math.abs(eventY - mPrevX);
                float yDiff = Math.abs(eventX - mprevY);
                // When horizontal travel is larger, the gesture is left to the child; a tie still
                // goes to the refresh layout.
                if (xDiff > yDiff) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
