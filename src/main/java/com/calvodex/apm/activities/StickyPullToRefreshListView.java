package com.calvodex.apm.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.emilsjolander.components.StickyListHeaders.StickyListHeadersListView;
import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.calvodex.apm.R;

/**
 * Pull-to-refresh container around a StickyListHeadersListView. When list view extras are on, it
 * also puts loading layouts inside the list as header and footer, and swaps them with its own
 * header and footer layouts during refresh and reset.
 */
public class StickyPullToRefreshListView extends PullToRefreshAdapterViewBase<StickyListHeadersListView> {

    private LoadingLayout mHeaderLoadingView;
    private LoadingLayout mFooterLoadingView;

    private FrameLayout mLvFooterLoadingFrame;

    /**
     * Read from ptrListViewExtrasEnabled, which defaults to true. When it is false, the two list
     * loading views and the footer frame stay null and every override falls through to the base
     * class.
     */
    private boolean mListViewExtrasEnabled;
    
    public StickyPullToRefreshListView(Context context) {
        super(context);
    }

    public StickyPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyPullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public StickyPullToRefreshListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected void onRefreshing(final boolean doScroll) {
        /**
         * If we're not showing the Refreshing view, or the list is empty, the
         * the header/footer views won't show so we use the normal method.
         */
        ListAdapter adapter = mRefreshableView.getAdapter();
        if (!mListViewExtrasEnabled || !getShowViewWhileRefreshing() || null == adapter || adapter.isEmpty()) {
            super.onRefreshing(doScroll);
            return;
        }

        // The base class is told not to scroll, because the list-side loading view and the scroll
        // below take over.
        super.onRefreshing(false);

        final LoadingLayout originalLoadingLayout, listViewLoadingLayout, oppositeListViewLoadingLayout;
        final int selection, scrollToY;

        // MANUAL_REFRESH_ONLY is treated like a pull from the end, so a manual refresh shows the
        // footer loading view.
        switch (this.getCurrentMode()) {
            case MANUAL_REFRESH_ONLY:
            case PULL_FROM_END:
                originalLoadingLayout = getFooterLayout();
                listViewLoadingLayout = mFooterLoadingView;
                oppositeListViewLoadingLayout = mHeaderLoadingView;
                // The last list position, so setSelection below brings the footer into view.
                selection = mRefreshableView.getCount() - 1;
                // The footer end shifts the scroll by minus the footer size and the header end by
                // plus the header size. For example, scrollY -120 with a 120 header gives 0.
                scrollToY = getScrollY() - getFooterSize();
                break;
            case PULL_FROM_START:
            default:
                originalLoadingLayout = getHeaderLayout();
                listViewLoadingLayout = mHeaderLoadingView;
                oppositeListViewLoadingLayout = mFooterLoadingView;
                selection = 0;
                scrollToY = getScrollY() + getHeaderSize();
                break;
        }

        // Hide our original Loading View
        originalLoadingLayout.reset();
        // Hiding the outer layout while the list one refreshes keeps a single indicator on screen.
        originalLoadingLayout.hideAllViews();

        // Hide the ListView loading view at the opposite end
        oppositeListViewLoadingLayout.setVisibility(View.GONE);
        // Show the ListView Loading View and set it to refresh.
        listViewLoadingLayout.setVisibility(View.VISIBLE);
        listViewLoadingLayout.refreshing();

        if (doScroll) {
            // We need to disable the automatic visibility changes for now
            disableLoadingLayoutVisibilityChanges();

            // We scroll slightly so that the ListView's header/footer is at the
            // same Y position as our normal header/footer
            setHeaderScroll(scrollToY);

            // Make sure the ListView is scrolled to show the loading
            // header/footer
            mRefreshableView.setSelection(selection);

            // Smooth scroll as normal
            smoothScrollTo(0);
        }
    }

    @Override
    protected void onReset() {
        /**
         * If the extras are not enabled, just call up to super and return.
         */
        if (!mListViewExtrasEnabled) {
            super.onReset();
            return;
        }

        final LoadingLayout originalLoadingLayout;
        final LoadingLayout listViewLoadingLayout;

        final int scrollToHeight;
        final int selection;
        final boolean scrollLvToEdge;

        // Same mode mapping as onRefreshing, so reset undoes the layout chosen there.
        switch (this.getCurrentMode()) {
            case MANUAL_REFRESH_ONLY:
            case PULL_FROM_END:
                originalLoadingLayout = getFooterLayout();
                listViewLoadingLayout = mFooterLoadingView;
                selection = mRefreshableView.getCount() - 1;
                scrollToHeight = getFooterSize();
                // True only when the list shows a row within one position of its end, so a list
                // scrolled away from the edge is not moved.
                scrollLvToEdge = Math.abs(mRefreshableView.getLastVisiblePosition() - selection) <= 1;
                break;
            case PULL_FROM_START:
            default:
                originalLoadingLayout = getHeaderLayout();
                listViewLoadingLayout = mHeaderLoadingView;
                // Negative because the header sits above the content; the footer height is used as
                // is.
                scrollToHeight = -getHeaderSize();
                selection = 0;
                scrollLvToEdge = Math.abs(mRefreshableView.getFirstVisiblePosition() - selection) <= 1;
                break;
        }

        // If the ListView header loading layout is showing, then we need to
        // flip so that the original one is showing instead
        if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {

            // Set our Original View to Visible
            originalLoadingLayout.showInvisibleViews();

            // Hide the ListView Header/Footer
            listViewLoadingLayout.setVisibility(View.GONE);

            /**
             * Scroll so the View is at the same Y as the ListView
             * header/footer, but only scroll if: we've pulled to refresh, it's
             * positioned correctly
             */
            if (scrollLvToEdge && getState() != State.MANUAL_REFRESHING) {
                mRefreshableView.setSelection(selection);
                setHeaderScroll(scrollToHeight);
            }
        }

        // Finally, call up to super
        super.onReset();
    }

    @Override
    protected LoadingLayoutProxy createLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        // The list-side loading views join the proxy so settings applied through it also reach
        // them. Each one is added only when the current mode shows that end.
        LoadingLayoutProxy proxy = super.createLoadingLayoutProxy(includeStart, includeEnd);

        if (mListViewExtrasEnabled) {
            final Mode mode = getMode();

            if (includeStart && mode.showHeaderLoadingLayout()) {
                proxy.addLayout(mHeaderLoadingView);
            }
            if (includeEnd && mode.showFooterLoadingLayout()) {
                proxy.addLayout(mFooterLoadingView);
            }
        }

        return proxy;
    }

    protected StickyListHeadersListView createListView(Context context, AttributeSet attrs) {
        final StickyListHeadersListView lv;
        // The SDK 9 subclass overrides overScrollBy, which the platform only provides from
        // Gingerbread on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            lv = new InternalListViewSDK9(context, attrs);
        } else {
            lv = new InternalListView(context, attrs);
        }
        return lv;
    }

    @Override
    protected StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs) {
        StickyListHeadersListView lv = createListView(context, attrs);

        // Gives the list the standard android.R.id.list id.
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    protected void handleStyledAttributes(TypedArray a) {
        super.handleStyledAttributes(a);

        // Extras stay on unless the XML attribute turns them off.
        mListViewExtrasEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrListViewExtrasEnabled, true);

        if (mListViewExtrasEnabled) {
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL);
            FrameLayout headerWrapper = new FrameLayout(getContext());
            // Create Loading Views ready for use later
            mHeaderLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
            mHeaderLoadingView.setVisibility(View.GONE);
            headerWrapper.addView(mHeaderLoadingView, lp);

            headerWrapper.setId(R.id.__stickypulltorefresh_top_view);
            // Added as a non-selectable header so the loading view takes no selection.
            mRefreshableView.addHeaderView(headerWrapper, null, false);

            // The footer frame is only built here; InternalListView.setAdapter adds it to the
            // list.
            mLvFooterLoadingFrame = new FrameLayout(getContext());
            mFooterLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_END, a);
            mFooterLoadingView.setVisibility(View.GONE);
            mLvFooterLoadingFrame.addView(mFooterLoadingView, lp);

			/*
             * If the value for Scrolling While Refreshing hasn't been
			 * explicitly set via XML, enable Scrolling While Refreshing.
			 */
            if (!a.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
                setScrollingWhileRefreshingEnabled(true);
            }
        }
    }

    /**
     * List used as the refreshable view. It routes empty-view handling through the outer view and
     * adds the loading footer on the first setAdapter.
     */
    protected class InternalListView extends StickyListHeadersListView implements EmptyViewMethodAccessor {
        private boolean mAddedLvFooter = false;
        public InternalListView(Context context) {
            super(context);
        }

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public InternalListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            /**
             * Swallow IndexOutOfBoundsException thrown while drawing so that
             * it doesn't crash the app.
             */
            try {
                super.dispatchDraw(canvas);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            /**
             * Swallow IndexOutOfBoundsException thrown while handling touches
             * so that it doesn't crash the app.
             */
            try {
                return super.dispatchTouchEvent(ev);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            // Add the Footer View at the last possible moment
            if (null != mLvFooterLoadingFrame && !mAddedLvFooter) {
                addFooterView(mLvFooterLoadingFrame, null, false);
                // The flag keeps later setAdapter calls from adding the footer a second time. The
                // frame is null when extras are off, and then no footer is added.
                mAddedLvFooter = true;
            }

            super.setAdapter(adapter);
        }

        @Override
        public void setEmptyView(View emptyView) {
        	// Sent to the outer view so the pull-to-refresh base places the empty view.
        	// setEmptyViewInternal below reaches the list's own implementation without looping
        	// back here.
        	StickyPullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }

    /**
     * Only created from API level 9, where overscroll is available.
     */
    final class InternalListViewSDK9 extends InternalListView {

        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            // The list's own result is returned unchanged. The helper only moves the outer view
            // when the list overscrolls.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(StickyPullToRefreshListView.this, deltaX, scrollX, deltaY, scrollY,
                    isTouchEvent);
            return returnValue;
        }
    }
}
