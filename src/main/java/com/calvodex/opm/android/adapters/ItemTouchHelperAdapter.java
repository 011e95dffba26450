package com.calvodex.opm.android.adapters;

/**
 * An interface that is used for move and swipe to dismiss
 * actions on each item in recyclerView
 */
public interface ItemTouchHelperAdapter {

    /**
     * called when an item has been dismissed by a swipe.
     * @param position The position of the item dismissed.
     */
    void onItemDismiss(int position);


    /**
     * Called when an item has been dragged far enough to trigger a move.
     * @param fromPosition The start position of the moved item
     * @param toPosition   The resolved position of the moved item.
     * @return True if the item was moved to the new adapter position.
     */
    boolean onItemMove(int fromPosition, int toPosition);

}
