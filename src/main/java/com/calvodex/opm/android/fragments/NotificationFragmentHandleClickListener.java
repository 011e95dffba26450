/*
 * Forwards a view click to NotificationFragment.handleClick along with the values captured when
 * the listener was built: the fragment, item index, checkbox, vertical text view, an object
 * reference, the item view, a list and a layout. The clicked view is passed as the last argument,
 * so one listener instance serves one item.
 */
package com.calvodex.opm.android.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import com.calvodex.opm.android.views.VerticalTextView;
import java.util.List;
import kotlin.jvm.internal.Ref;

public final class NotificationFragmentHandleClickListener implements View.OnClickListener {
    public final NotificationFragment fragment;
    public final int index;
    public final CheckBox checkBox;
    public final VerticalTextView verticalTextView;
    /**
     * Ref.ObjectRef is a mutable holder, so the object inside it can be replaced by any code
     * sharing the same reference instead of being fixed at construction.
     */
    public final Ref.ObjectRef objectRef;
    public final View itemView;
    public final List list;
    public final LinearLayout linearLayout;

    public NotificationFragmentHandleClickListener(NotificationFragment notificationFragment, int index, CheckBox checkBox, VerticalTextView verticalTextView, Ref.ObjectRef objectRef, View itemView, List list, LinearLayout linearLayout) {
        this.fragment = notificationFragment;
        this.index = index;
        this.checkBox = checkBox;
        this.verticalTextView = verticalTextView;
        this.objectRef = objectRef;
        this.itemView = itemView;
        this.list = list;
        this.linearLayout = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        NotificationFragment.handleClick(this.fragment, this.index, this.checkBox, this.verticalTextView, this.objectRef, this.itemView, this.list, this.linearLayout, view);
    }
}
