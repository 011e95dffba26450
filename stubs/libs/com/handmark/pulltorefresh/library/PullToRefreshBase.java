// Stand-in for the pull-to-refresh library (no registry serves it), written from the app's calls
// (apm DisplayGroupDetails, DisplayInfrastructureDetails, InfrastructureFragment, OutagesFragment,
// NavigationDrawerFragments, ViewPagerAlarmsAdapter, and the subclass StickyPullToRefreshListView,
// which uses the protected members below). A vertical layout: loading strip, the refreshable view,
// loading strip; the strips sit outside the visible area until the view is pulled down from the top
// of its content. Pulling past the strip's height and letting go shows the strip's refreshing
// state and calls the OnRefreshListener; onRefreshComplete() slides it away again.
// Styled attributes come from R.styleable.PullToRefresh (this package's R; see the report).
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, MANUAL_REFRESH_ONLY;

        /** Older name of PULL_FROM_START. */
        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;

        boolean permitsPullToRefresh() {
            return this == PULL_FROM_START || this == PULL_FROM_END;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == MANUAL_REFRESH_ONLY;
        }
    }

    /** Look of the loading strips; this stand-in has one. */
    public enum AnimationStyle {
        ROTATE
    }

    public enum Orientation {
        VERTICAL
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    protected T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener<?> mOnRefreshListener;
    private boolean mScrollingWhileRefreshingEnabled;
    private boolean mLayoutVisibilityChangesEnabled = true;
    private boolean mIsBeingDragged;
    private float mInitialX;
    private float mInitialY;
    private int mTouchSlop;
    private ValueAnimator mScroller;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        setMode(mode);
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, mode);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
        mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        handleStyledAttributes(a);
        a.recycle();
        setHeaderScroll(0);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows the start of its content, so a pull may begin. */
    protected abstract boolean isReadyForPullStart();

    public abstract Orientation getPullToRefreshScrollDirection();

    protected void handleStyledAttributes(TypedArray a) {
        mScrollingWhileRefreshingEnabled =
                a.getBoolean(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);
    }

    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return new LoadingLayout(context, mode);
    }

    protected LoadingLayoutProxy createLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart && mMode.showHeaderLoadingLayout()) {
            proxy.addLayout(mHeaderLayout);
        }
        if (includeEnd && mMode.showFooterLoadingLayout()) {
            proxy.addLayout(mFooterLayout);
        }
        return proxy;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    protected final LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    protected final LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    protected final int getHeaderSize() {
        return mHeaderLayout.getMeasuredHeight();
    }

    protected final int getFooterSize() {
        return mFooterLayout.getMeasuredHeight();
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        mCurrentMode = mode == Mode.PULL_FROM_END || mode == Mode.MANUAL_REFRESH_ONLY ? mode : Mode.PULL_FROM_START;
    }

    /** The end being refreshed: the end pulled from, or the footer for manual refreshes. */
    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final State getState() {
        return mState;
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    public final void setPullToRefreshEnabled(boolean enable) {
        setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    /** The loading strip stays in view while refreshing. */
    public final boolean getShowViewWhileRefreshing() {
        return true;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        mScrollingWhileRefreshingEnabled = enabled;
    }

    public final void setOnRefreshListener(OnRefreshListener<? super T> listener) {
        mOnRefreshListener = listener;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        createLoadingLayoutProxy(true, true).setLastUpdatedLabel(label);
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, false);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void setState(State state, boolean doScroll) {
        mState = state;
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                (mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout).pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                (mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout).releaseToRefresh();
                break;
            default:
                onRefreshing(doScroll);
                if (mOnRefreshListener != null) {
                    ((OnRefreshListener) mOnRefreshListener).onRefresh(this);
                }
        }
    }

    protected void onRefreshing(boolean doScroll) {
        if (mMode.showHeaderLoadingLayout()) {
            mHeaderLayout.refreshing();
        }
        if (mMode.showFooterLoadingLayout()) {
            mFooterLayout.refreshing();
        }
        if (doScroll) {
            smoothScrollTo(mCurrentMode == Mode.PULL_FROM_START ? -getHeaderSize() : getFooterSize());
        }
    }

    protected void onReset() {
        mIsBeingDragged = false;
        mLayoutVisibilityChangesEnabled = true;
        mHeaderLayout.reset();
        mFooterLayout.reset();
        smoothScrollTo(0);
    }

    protected final void disableLoadingLayoutVisibilityChanges() {
        mLayoutVisibilityChangesEnabled = false;
    }

    /** Scrolls this view so that a negative value shows the header strip, a positive one the footer. */
    protected final void setHeaderScroll(int value) {
        int max = Math.max(getHeight(), Math.max(getHeaderSize(), getFooterSize()));
        value = Math.max(-max, Math.min(max, value));
        if (mLayoutVisibilityChangesEnabled) {
            mHeaderLayout.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
            mFooterLayout.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        }
        scrollTo(0, value);
    }

    protected final void smoothScrollTo(int value) {
        if (mScroller != null) {
            mScroller.cancel();
        }
        if (getScrollY() == value) {
            return;
        }
        mScroller = ValueAnimator.ofInt(getScrollY(), value).setDuration(200);
        mScroller.addUpdateListener(animation -> setHeaderScroll((Integer) animation.getAnimatedValue()));
        mScroller.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The strips hang outside the visible area: the padding pulls them past both edges.
        post(() -> {
            setPadding(getPaddingLeft(), -getHeaderSize(), getPaddingRight(), -getFooterSize());
            requestLayout();
        });
    }

    /** Starts a pull when the finger moved down more than sideways, past the touch slop, at the top. */
    private void startDragIfPulled(MotionEvent event) {
        float dy = event.getY() - mInitialY;
        if (!isRefreshing() && mMode == Mode.PULL_FROM_START && dy > mTouchSlop
                && dy > Math.abs(event.getX() - mInitialX) && isReadyForPullStart()) {
            mInitialY = event.getY();
            mIsBeingDragged = true;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (isRefreshing() && !mScrollingWhileRefreshingEnabled) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = event.getX();
                mInitialY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event);
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (isRefreshing() && !mScrollingWhileRefreshingEnabled) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isRefreshing() && mMode == Mode.PULL_FROM_START && isReadyForPullStart()) {
                    mInitialX = event.getX();
                    mInitialY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfPulled(event);
                }
                if (mIsBeingDragged) {
                    int value = Math.round(Math.min(mInitialY - event.getY(), 0) / FRICTION);
                    setHeaderScroll(value);
                    State next = -value >= getHeaderSize() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                    if (value != 0 && next != mState) {
                        setState(next, false);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    setState(mState == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET, true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
