package com.calvodex.oputils.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.oputils.core.BR;
import com.calvodex.oputils.core.R;

/**
 * Binds R.layout.fragment_port (root tag "layout/fragment_port_0"). Dirty bits: 0x1L = portViewModel, 0x2L = portViewModel.recyclerVisibility; 0x4L = invalidate all.
 */
public class FragmentPortBindingImpl extends FragmentPortBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.empty_view, 1);
        sViewsWithIds.put(R.id.lazy_loading_view, 2);
        sViewsWithIds.put(R.id.loading_view, 3);
        sViewsWithIds.put(R.id.no_network, 4);
        sViewsWithIds.put(R.id.port_recyclerview, 5);
        sViewsWithIds.put(R.id.refresh_layout, 6);
        sViewsWithIds.put(R.id.search_separator, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPortBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPortBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , bindings[1] != null ? com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding.bind((View) bindings[1]) : null
            , bindings[2] != null ? com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding.bind((View) bindings[2]) : null
            , bindings[3] != null ? com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding.bind((View) bindings[3]) : null
            , bindings[4] != null ? com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding.bind((View) bindings[4]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[6]
            , (android.view.View) bindings[7]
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
        if (BR.portViewModel == variableId) {
            setPortViewModel((com.calvodex.oputils.core.android.ports.PortViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPortViewModel(@Nullable com.calvodex.oputils.core.android.ports.PortViewModel portViewModel) {
        updateRegistration(0, portViewModel);
        this.mPortViewModel = portViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.portViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePortViewModel((com.calvodex.oputils.core.android.ports.PortViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePortViewModel(com.calvodex.oputils.core.android.ports.PortViewModel PortViewModel, int fieldId) {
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
        com.calvodex.oputils.core.android.ports.PortViewModel portViewModel = mPortViewModel;

        if ((dirtyFlags & 0x7L) != 0) {
            int value0 = portViewModel != null ? portViewModel.getRecyclerVisibility() : android.view.View.VISIBLE;
            this.portRecyclerview.setVisibility(value0);
        }

        if ((dirtyFlags & 0x5L) != 0) {
            com.calvodex.oputils.core.android.ports.PortsAdapter value1 = portViewModel != null ? portViewModel.getAdapter() : null;
            this.portRecyclerview.setAdapter(value1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
