/*
 * Implements the performance_monitors_item binding. mapBindings fills a seventeen-slot array. Slot
 * 0 holds the root LinearLayout, slot 1 an included divider layout, and slots 2 to 16 the
 * id-bearing views registered in sViewsWithIds. The constructor casts each slot into the
 * superclass parameter order. There are no variables or expressions, so the binding only tracks
 * one dirty bit that invalidateAll sets and executeBindings clears.
 */
package com.calvodex.opm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calvodex.opm.R;

public class PerformanceMonitorsItemBindingImpl extends PerformanceMonitorsItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here must agree with the indexes cast in the constructor. For example,
        // title_text goes to slot 2, and slot 2 reaches the titleText parameter.
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.poll, 3);
        sViewsWithIds.put(R.id.poll_loading, 4);
        sViewsWithIds.put(R.id.layot_protocol, 5);
        sViewsWithIds.put(R.id.protocol_text, 6);
        sViewsWithIds.put(R.id.protocol_value, 7);
        sViewsWithIds.put(R.id.layout_last_polled, 8);
        sViewsWithIds.put(R.id.text_last_polled, 9);
        sViewsWithIds.put(R.id.last_polled_value, 10);
        sViewsWithIds.put(R.id.layout_polled_value, 11);
        sViewsWithIds.put(R.id.text_polled_value, 12);
        sViewsWithIds.put(R.id.polled_value_value, 13);
        sViewsWithIds.put(R.id.layout_graph, 14);
        sViewsWithIds.put(R.id.text_graph, 15);
        sViewsWithIds.put(R.id.view_graph, 16);
    }
    // views
    @Nullable
    private final com.calvodex.opm.databinding.DividerBinding mboundView0;

    public PerformanceMonitorsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is one slot for the root, one for the include and fifteen for the ids registered
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private PerformanceMonitorsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order rather than slot order, so
        // last_polled_value from slot 10 is the second argument.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.calvodex.opm.android.views.RobotoFontTextView) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (com.calvodex.opm.android.views.RobotoFontTextView) bindings[13]
            , (com.calvodex.opm.android.views.RobotoFontTextView) bindings[6]
            , (com.calvodex.opm.android.views.RobotoFontTextView) bindings[7]
            , (com.calvodex.opm.android.views.RobotoFontTextView) bindings[15]
            , (com.calvodex.opm.android.views.RobotoFontTextView) bindings[9]
            , (com.calvodex.opm.android.views.RobotoFontTextView) bindings[12]
            , (com.calvodex.opm.android.views.RobotoFontTextView) bindings[2]
            , (com.calvodex.opm.android.views.RobotoFontTextView) bindings[16]
            );
        // The root is itemContainer; clearing its tag removes the marker the layout used for
        // mapBindings.
        this.itemContainer.setTag(null);
        Object childBinding_1 = bindings[1];
        // Slot 1 can be empty, which leaves the divider binding null.
        this.mboundView0 = childBinding_1 != null ? com.calvodex.opm.databinding.DividerBinding.bind((View) childBinding_1) : null;
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0 and requesting a rebind makes hasPendingBindings report true until
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
