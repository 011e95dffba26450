/*
 * Cursor-backed sticky-header adapter that records the cursor positions where header views are
 * created, so getListItem can convert a list position into an item position. Swapping cursors
 * closes the previous one and keeps Activity cursor management in step, stopping management of the
 * old cursor and starting it for the new one. Subclasses provide the remaining adapter behaviour.
 */
package com.calvodex.opm.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.view.View;

import com.emilsjolander.components.StickyListHeaders.StickyListHeadersAdapter;
import com.emilsjolander.components.StickyListHeaders.StickyListHeadersCursorAdapter;

public abstract class StickyHeaderCustomAdapter extends
        StickyListHeadersCursorAdapter implements StickyListHeadersAdapter {

    SparseArray<String> separatorMap = new SparseArray<String>();

    @Deprecated
    public StickyHeaderCustomAdapter(Context context, Cursor c) {
        super(context, c);
    }

    public StickyHeaderCustomAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    public StickyHeaderCustomAdapter(Context context, Cursor c,
            boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    protected View newHeaderView(Context context, Cursor cursor) {
        // Keys are cursor positions held in SparseArray's sorted order; the value is only the
        // position as text, and no header view is returned.
        separatorMap.put(cursor.getPosition(), "" + cursor.getPosition());
        return null;
    }

    public void disableObservers() {
        mCursor.unregisterContentObserver(mChangeObserver);
        mCursor.unregisterDataSetObserver(mDataSetObserver);
    }

    /**
     * Changes the cursor after/while refreshing, and closes the old cursor.
     * 
     * @param cursor the new cursor
     */
    public void changeCursorAfterRefresh(Cursor cursor) {
        // Passing the current cursor again returns early, so the cursor still in use is never
        // closed.
        if (cursor == mCursor)
            return;
        Cursor oldCursor = mCursor;
        // mCursor is cleared before the superclass swap; the old reference is kept locally for
        // unmanaging and closing afterwards.
        mCursor = null;
        super.changeCursor(cursor);
        changeManagedState(oldCursor);
        if (oldCursor != null)
            oldCursor.close();
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Routes every cursor swap through the closing path above.
        changeCursorAfterRefresh(cursor);
    }

    private void changeManagedState(Cursor oldCursor) {
        if (oldCursor != null && oldCursor != mCursor) {
            stopManagingCursor(oldCursor);
        }
        startManagingNewCursor();
    }

    private void startManagingNewCursor() {
        // Management starts only when the context is an Activity and the data is marked valid.
        if (mContext instanceof Activity && mDataValid)
            ((Activity) mContext).startManagingCursor(mCursor);
    }

    private void stopManagingCursor(Cursor cursor) {
        if (mContext instanceof Activity) {
            ((Activity) mContext).stopManagingCursor(cursor);
        }
    }

    /**
     * Stops Activity management and closes the current cursor.
     */
    public void cleanUp() {
        if (mContext instanceof Activity && mDataValid) {
            ((Activity) mContext).stopManagingCursor(mCursor);
        }
        if (mCursor != null)
            mCursor.close();
    }

    public int getListItem(int position) {
        /*
         * Avoid the headers in between the list.
         */
        int lessThan = 0;
        int size = separatorMap.size();
        // Counts recorded header positions lower than position. With headers at 0 and 5, position
        // 7 gives 7−2=5, and position 5 gives 5−1=4.
        for (lessThan = 0; lessThan < size; lessThan++) {
            if (position <= separatorMap.keyAt(lessThan))
                break;
        }
        return position - lessThan;
    }

}
