package com.calvodex.oputils.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.oputils.core.BR;
import com.calvodex.oputils.core.R;

/**
 * Binds R.layout.fragment_portdetails (root tag "layout/fragment_portdetails_0"). Dirty bits: 0x1L = viewmodel, 0x2L = viewmodel.recyclerVisibility; 0x4L = invalidate all.
 */
public class FragmentPortdetailsBindingImpl extends FragmentPortdetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.details_recycler, 1);
        sViewsWithIds.put(R.id.empty_view, 2);
        sViewsWithIds.put(R.id.header, 3);
        sViewsWithIds.put(R.id.loading_view, 4);
        sViewsWithIds.put(R.id.no_network, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPortdetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentPortdetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , bindings[2] != null ? com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding.bind((View) bindings[2]) : null
            , (android.widget.TextView) bindings[3]
            , bindings[4] != null ? com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding.bind((View) bindings[4]) : null
            , bindings[5] != null ? com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding.bind((View) bindings[5]) : null
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (BR.viewmodel == variableId) {
            setViewmodel((com.calvodex.oputils.core.android.ports.PortDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.calvodex.oputils.core.android.ports.PortDetailsViewModel viewmodel) {
        updateRegistration(0, viewmodel);
        this.mViewmodel = viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodel((com.calvodex.oputils.core.android.ports.PortDetailsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodel(com.calvodex.oputils.core.android.ports.PortDetailsViewModel Viewmodel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.recyclerVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.calvodex.oputils.core.android.ports.PortDetailsViewModel viewmodel = mViewmodel;

        if ((dirtyFlags & 0x7L) != 0) {
            int value0 = viewmodel != null && viewmodel.getRecyclerVisibility() ? android.view.View.VISIBLE : android.view.View.GONE;
            this.detailsRecycler.setVisibility(value0);
        }

        if ((dirtyFlags & 0x5L) != 0) {
            com.calvodex.oputils.core.android.ip.adapter.IPDetailsAdapter value1 = viewmodel != null ? viewmodel.getAdapter() : null;
            this.detailsRecycler.setAdapter(value1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
