package com.calvodex.opm.android.persistence;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Loads the rows of a raw query (joins, sub-selects, GROUP BY) over opm.db, with its values bound
 * from args. The query names its own columns and order, so projection and sortOrder are not
 * applied. With notify, the cursor watches uri and the loader reloads when the data behind uri
 * changes; without it the cursor is a snapshot.
 */
public class JoinCursorLoader extends AsyncTaskLoader<Cursor> {

    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
    private final Uri uri;
    private final String rawQuery;
    private final String[] args;
    private final boolean notify;
    private Cursor cursor;

    public JoinCursorLoader(Context context, Uri uri, String[] projection, String rawQuery, String[] args, String sortOrder) {
        this(context, uri, projection, rawQuery, args, sortOrder, true);
    }

    public JoinCursorLoader(Context context, Uri uri, String[] projection, String rawQuery, String[] args, String sortOrder,
                            boolean notify) {
        super(context);
        this.uri = uri;
        this.rawQuery = rawQuery;
        this.args = args;
        this.notify = notify;
    }

    @Override
    public Cursor loadInBackground() {
        Cursor c = DatabaseProvider.dbHelper.getReadableDatabase().rawQuery(rawQuery, args);
        // Runs the query here, off the main thread.
        c.getCount();
        if (notify) {
            c.registerContentObserver(observer);
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public void deliverResult(Cursor data) {
        if (isReset()) {
            if (data != null) {
                data.close();
            }
            return;
        }
        Cursor old = cursor;
        cursor = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        if (old != null && old != data && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor data) {
        if (data != null && !data.isClosed()) {
            data.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
}
