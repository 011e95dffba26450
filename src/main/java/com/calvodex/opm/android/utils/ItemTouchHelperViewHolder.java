package com.calvodex.opm.android.utils;

/**
 * Callbacks for a view holder entering and leaving the selected state.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when the item is selected.
     */
    void onItemSelected();

    /**
     * state should be cleared.
     */
    void onItemClear();


}
