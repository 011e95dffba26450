/*
 * Callback for item clicks and long clicks, giving the view and its position.
 */
package com.calvodex.opm.android.utils;

import android.view.View;

public interface RecyclerListener {
    void onClick( View view , int position);
    void onLongClick( View view , int position);
}
