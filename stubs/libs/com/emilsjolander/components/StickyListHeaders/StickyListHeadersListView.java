// Stand-in for the old sticky-list-headers list, written from the app's calls. The served 2.7.0
// library's StickyListHeadersListView is a FrameLayout, but the app uses this old one as a
// ListView (apm OutagesFragment and ViewPagerAlarmsAdapter assign it to ListView fields; apm
// StickyPullToRefreshListView's inner list overrides setAdapter(ListAdapter) and overScrollBy).
// A ListView that, given a sticky-headers adapter, shows a header row before each run of rows with
// the same header id (header rows are not clickable) and keeps the current section's header
// pinned at the top, pushed up by the next one.
package com.emilsjolander.components.StickyListHeaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class StickyListHeadersListView extends ListView {
    private SectionAdapter mSections;
    private View mPinned;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mSections != null) {
            mSections.detach();
        }
        mSections = adapter instanceof se.emilsjolander.stickylistheaders.StickyListHeadersAdapter
                ? new SectionAdapter((se.emilsjolander.stickylistheaders.StickyListHeadersAdapter) adapter) : null;
        mPinned = null;
        super.setAdapter(mSections != null ? mSections : adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (mSections == null || getChildCount() == 0 || first < 0 || first >= mSections.getCount()) {
            return;
        }
        mPinned = mSections.inner.getHeaderView(mSections.itemAt(first), mPinned, this);
        if (mPinned == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mPinned.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinned.layout(0, 0, width, mPinned.getMeasuredHeight());
        int top = getPaddingTop();
        for (int i = 1; i < getChildCount(); i++) {
            int row = first + i;
            if (row < mSections.getCount() && mSections.isHeaderRow(row)) {
                top = Math.min(top, getChildAt(i).getTop() - mPinned.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        mPinned.draw(canvas);
        canvas.restore();
    }

    /** The adapter's rows with a header row before each new header id. */
    private static final class SectionAdapter extends BaseAdapter {
        final se.emilsjolander.stickylistheaders.StickyListHeadersAdapter inner;
        /** Per row: the item index, or -1 - index for the header row before that item. */
        private int[] mRows = new int[0];
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                rebuild();
                notifyDataSetInvalidated();
            }
        };

        SectionAdapter(se.emilsjolander.stickylistheaders.StickyListHeadersAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(mObserver);
            rebuild();
        }

        void detach() {
            inner.unregisterDataSetObserver(mObserver);
        }

        private void rebuild() {
            List<Integer> rows = new ArrayList<>();
            long last = 0;
            for (int i = 0; i < inner.getCount(); i++) {
                long id = inner.getHeaderId(i);
                if (i == 0 || id != last) {
                    rows.add(-1 - i);
                }
                rows.add(i);
                last = id;
            }
            mRows = new int[rows.size()];
            for (int i = 0; i < mRows.length; i++) {
                mRows[i] = rows.get(i);
            }
        }

        boolean isHeaderRow(int row) {
            return mRows[row] < 0;
        }

        int itemAt(int row) {
            return mRows[row] >= 0 ? mRows[row] : -1 - mRows[row];
        }

        @Override
        public int getCount() {
            return mRows.length;
        }

        @Override
        public Object getItem(int row) {
            return isHeaderRow(row) ? null : inner.getItem(itemAt(row));
        }

        @Override
        public long getItemId(int row) {
            return isHeaderRow(row) ? -1 : inner.getItemId(itemAt(row));
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int row) {
            return isHeaderRow(row) ? inner.getViewTypeCount() : inner.getItemViewType(itemAt(row));
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int row) {
            return !isHeaderRow(row) && inner.isEnabled(itemAt(row));
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            if (!isHeaderRow(row)) {
                return inner.getView(itemAt(row), convertView, parent);
            }
            View header = inner.getHeaderView(itemAt(row), convertView, parent);
            return header != null ? header : new View(parent.getContext());
        }
    }
}
