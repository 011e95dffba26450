// Stand-in for the pull-to-refresh library (no registry serves it), written from the app's calls
// (StickyPullToRefreshListView.createLoadingLayoutProxy adds its own loading layouts; the views'
// setLastUpdatedLabel goes through it): hands one setting to several loading layouts.
package com.handmark.pulltorefresh.library;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.LinkedHashSet;
import java.util.Set;

public class LoadingLayoutProxy {
    private final Set<LoadingLayout> mLayouts = new LinkedHashSet<>();

    public void addLayout(LoadingLayout layout) {
        if (layout != null) {
            mLayouts.add(layout);
        }
    }

    public void setLastUpdatedLabel(CharSequence label) {
        for (LoadingLayout layout : mLayouts) {
            layout.setLastUpdatedLabel(label);
        }
    }
}
