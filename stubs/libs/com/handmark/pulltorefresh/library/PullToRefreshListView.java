// Stand-in for the pull-to-refresh library (no registry serves it), written from the app's calls
// (apm layouts inflate it; DisplayGroupDetails, DisplayInfrastructureDetails, InfrastructureFragment,
// OutagesFragment, NavigationDrawerFragments, ViewPagerAlarmsAdapter use getRefreshableView(),
// setOnRefreshListener, onRefreshComplete, setMode, setPullToRefreshEnabled, setLastUpdatedLabel):
// a ListView that refreshes when pulled down from its top.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new InternalListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    /** Sends setEmptyView to the outer view, which places the empty view over the list. */
    class InternalListView extends ListView implements EmptyViewMethodAccessor {
        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
