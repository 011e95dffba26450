/*
 * Implements the over_view_fragment binding. mapBindings walks the root into a six-slot array.
 * Slots 0 and 1 hold the FrameLayout root and a RelativeLayout, slots 2 and 3 hold included
 * layouts wrapped in LayoutLoadingBinding and EmptyViewBinding when present, and slots 4 and 5
 * hold the id-bearing views listed in sViewsWithIds. There are no variables or expressions, so the
 * dirty-flag cycle of invalidateAll, hasPendingBindings and executeBindings only records and
 * clears a pending rebind.
 */
package com.calvodex.opm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calvodex.opm.R;

public class OverViewFragmentBindingImpl extends OverViewFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The values are array slots, so they must match the casts of bindings[4] and bindings[5]
        // in the constructor.
        sViewsWithIds.put(R.id.dash_swipelayout, 4);
        sViewsWithIds.put(R.id.overview_recycler, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @Nullable
    private final com.calvodex.opm.databinding.LayoutLoadingBinding mboundView11;
    @Nullable
    private final com.calvodex.opm.databinding.EmptyViewBinding mboundView12;

    public OverViewFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: two plain views, two includes and two id-bearing views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private OverViewFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.calvodex.opm.android.views.ActionBarRefreshLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing the tag removes the marker the layout used for mapBindings, leaving the view's
        // tag free for other use.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        Object childBinding_2 = bindings[2];
        // The included view may be absent from the array, in which case the child binding stays
        // null; that is why the field is nullable.
        this.mboundView11 = childBinding_2 != null ? com.calvodex.opm.databinding.LayoutLoadingBinding.bind((View) childBinding_2) : null;
        Object childBinding_3 = bindings[3];
        this.mboundView12 = childBinding_3 != null ? com.calvodex.opm.databinding.EmptyViewBinding.bind((View) childBinding_3) : null;
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used. The initial all-ones value also counts as pending
                // until the first executeBindings.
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
            // There is nothing to apply, so running the bindings just clears the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
