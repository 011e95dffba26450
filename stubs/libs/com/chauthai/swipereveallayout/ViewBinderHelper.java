// Stand-in for the swipe-reveal library (no registry serves it), written from the app's calls
// (opm AlarmListAdapter, MonitorListAdapter): bind(layout, id) ties a recycled row layout to a
// data id and restores that id's open or closed state; closeLayout(id) closes it (and remembers
// it closed); setOpenOnlyOne(true) closes every other bound row when one opens.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {
    private final Map<String, SwipeRevealLayout> mLayouts = new HashMap<>();
    private final Set<String> mOpenIds = new HashSet<>();
    private boolean mOpenOnlyOne;

    public void bind(SwipeRevealLayout layout, String id) {
        mLayouts.values().remove(layout);
        mLayouts.put(id, layout);
        layout.setStateListener(null);
        if (mOpenIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setStateListener((view, open) -> {
            if (!open) {
                mOpenIds.remove(id);
                return;
            }
            if (mOpenOnlyOne) {
                for (String other : new HashSet<>(mOpenIds)) {
                    closeLayout(other);
                }
            }
            mOpenIds.add(id);
        });
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        mOpenOnlyOne = openOnlyOne;
    }

    public void closeLayout(String id) {
        mOpenIds.remove(id);
        SwipeRevealLayout layout = mLayouts.get(id);
        if (layout != null) {
            layout.close(true);
        }
    }
}
