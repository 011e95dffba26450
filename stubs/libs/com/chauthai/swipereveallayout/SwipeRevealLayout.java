// Stand-in for the swipe-reveal library (no registry serves it), written from the app's calls
// (opm AlarmListAdapter, MonitorListAdapter, Searchlistadapter; the row layouts behind
// LayoutAlarmListExpandBinding, LayoutDevicesMonitorlistBinding, LayoutMonitorlistExpandGridBinding
// have it as root). Children: the first is the action view behind (placed at the right edge),
// the last is the main row on top. Dragging the main row left, or open(), slides it aside by the
// width of the view behind and so reveals it; close() slides it back. setLockDrag(true) stops
// dragging; a fling faster than setMinFlingVelocity (dp per second) opens or closes at once.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        /** slideOffset: 0 closed, 1 fully open. */
        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    /** Told by ViewBinderHelper's binding when the layout ends up open or closed. */
    interface StateListener {
        void onStateChanged(SwipeRevealLayout view, boolean open);
    }

    private SwipeListener mSwipeListener;
    private StateListener mStateListener;
    private boolean mLockDrag;
    private boolean mOpen;
    private int mMinFlingVelocity = 300;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mStartTranslation;
    private boolean mDragging;
    private boolean mAnimating;
    private VelocityTracker mVelocity;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutParams behind = getChildCount() > 1 ? (LayoutParams) getChildAt(0).getLayoutParams() : null;
        if (behind != null && behind.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            behind.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
    }

    private View mainView() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private int range() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    public void setSwipeListener(SwipeListener listener) {
        mSwipeListener = listener;
    }

    void setStateListener(StateListener listener) {
        mStateListener = listener;
    }

    public void setLockDrag(boolean lock) {
        mLockDrag = lock;
    }

    public boolean isDragLocked() {
        return mLockDrag;
    }

    public void setMinFlingVelocity(int velocity) {
        mMinFlingVelocity = velocity;
    }

    public boolean isOpened() {
        return mOpen;
    }

    public void open(boolean animation) {
        slideTo(true, animation);
    }

    public void close(boolean animation) {
        slideTo(false, animation);
    }

    private void slideTo(boolean open, boolean animation) {
        View main = mainView();
        boolean changed = mOpen != open;
        mOpen = open;
        if (main != null) {
            float target = open ? -range() : 0;
            main.animate().cancel();
            mAnimating = animation;
            if (animation) {
                main.animate().translationX(target).setDuration(200).setUpdateListener(a -> reportSlide())
                        .withEndAction(() -> mAnimating = false).start();
            } else {
                main.setTranslationX(target);
            }
        }
        if (changed) {
            if (mSwipeListener != null) {
                if (open) {
                    mSwipeListener.onOpened(this);
                } else {
                    mSwipeListener.onClosed(this);
                }
            }
            if (mStateListener != null) {
                mStateListener.onStateChanged(this, open);
            }
        }
    }

    private void reportSlide() {
        View main = mainView();
        if (mSwipeListener != null && main != null && range() > 0) {
            mSwipeListener.onSlide(this, -main.getTranslationX() / range());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View main = mainView();
        if (main != null && !mAnimating && !mDragging) {
            main.setTranslationX(mOpen ? -range() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mLockDrag || mainView() == null) {
            return false;
        }
        track(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            mStartTranslation = mainView().getTranslationX();
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - mDownX;
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
                startDrag();
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLockDrag || mainView() == null) {
            return super.onTouchEvent(event);
        }
        track(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mStartTranslation = mainView().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    startDrag();
                }
                if (mDragging) {
                    mainView().setTranslationX(Math.max(-range(), Math.min(0, mStartTranslation + dx)));
                    reportSlide();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocity.computeCurrentVelocity(1000);
                    float xvel = mVelocity.getXVelocity() / getResources().getDisplayMetrics().density;
                    boolean open = xvel < -mMinFlingVelocity
                            || (xvel <= mMinFlingVelocity && -mainView().getTranslationX() > range() / 2f);
                    slideTo(open, true);
                }
                mDragging = false;
                mVelocity.recycle();
                mVelocity = null;
                return true;
            default:
                return true;
        }
    }

    /** Keeps a scrolling parent from taking the gesture once the row is being dragged sideways. */
    private void startDrag() {
        mDragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void track(MotionEvent event) {
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mVelocity.clear();
        }
        mVelocity.addMovement(event);
    }
}
