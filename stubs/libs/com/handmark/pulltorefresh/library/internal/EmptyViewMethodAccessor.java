// Stand-in for the pull-to-refresh library (no registry serves it), written from the app's
// calls: apm StickyPullToRefreshListView's inner list implements it so that the outer
// pull-to-refresh view places the empty view and the list still shows or hides it.
package com.handmark.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
    /** Sets the list's own empty view, without going back to the outer view. */
    void setEmptyViewInternal(View emptyView);

    /** Hands the empty view to the outer pull-to-refresh view. */
    void setEmptyView(View emptyView);
}
