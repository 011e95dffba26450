// Stand-in for the pull-to-refresh library (no registry serves it), written from the app's one
// call in StickyPullToRefreshListView's list (overScrollBy): when a fling runs past the top of
// the list, the header strip shows briefly and springs back. Touch drags are left to the pull
// gesture of PullToRefreshBase.
package com.handmark.pulltorefresh.library;

public final class OverscrollHelper {
    private OverscrollHelper() {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    boolean isTouchEvent) {
        if (isTouchEvent || !view.isPullToRefreshEnabled() || view.isRefreshing()
                || !view.getMode().showHeaderLoadingLayout()) {
            return;
        }
        int newY = scrollY + deltaY;
        if (newY < 0) {
            view.setHeaderScroll(Math.max(newY, -view.getHeaderSize()));
            view.smoothScrollTo(0);
        }
    }
}
