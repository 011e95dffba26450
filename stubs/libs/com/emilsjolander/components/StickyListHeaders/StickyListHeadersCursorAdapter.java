// Stand-in for the old sticky-list-headers cursor adapter, which the served 2.7.0 library no
// longer has. Written from its subclasses (apm AlarmsAdapter, OutagesAdapter; opm
// StickyHeaderCustomAdapter): a CursorAdapter whose subclasses make and bind a header view from
// the cursor row (newHeaderView, bindHeaderView) and give each row's header id (getHeaderId).
package com.emilsjolander.components.StickyListHeaders;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

public abstract class StickyListHeadersCursorAdapter extends CursorAdapter implements StickyListHeadersAdapter {

    @SuppressWarnings("deprecation")
    public StickyListHeadersCursorAdapter(Context context, Cursor c) {
        super(context, c);
    }

    public StickyListHeadersCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    public StickyListHeadersCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    protected abstract View newHeaderView(Context context, Cursor cursor);

    protected abstract void bindHeaderView(View view, Context context, Cursor cursor);

    protected abstract long getHeaderId(Context context, Cursor cursor);

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (!mDataValid || !mCursor.moveToPosition(position)) {
            return convertView;
        }
        View view = convertView != null ? convertView : newHeaderView(mContext, mCursor);
        if (view != null) {
            bindHeaderView(view, mContext, mCursor);
        }
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        if (!mDataValid || !mCursor.moveToPosition(position)) {
            return 0;
        }
        return getHeaderId(mContext, mCursor);
    }
}
