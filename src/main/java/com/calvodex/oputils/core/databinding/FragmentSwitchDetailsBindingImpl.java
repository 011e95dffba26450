package com.calvodex.oputils.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.oputils.core.BR;
import com.calvodex.oputils.core.R;

/**
 * Binds R.layout.fragment_switch_details (root tag "layout/fragment_switch_details_0"). Dirty bits: 0x1L = detailsVM, 0x2L = detailsVM.recyclerVisibility; 0x4L = invalidate all.
 */
public class FragmentSwitchDetailsBindingImpl extends FragmentSwitchDetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.details_recycler, 1);
        sViewsWithIds.put(R.id.empty_view, 2);
        sViewsWithIds.put(R.id.loading_view, 3);
        sViewsWithIds.put(R.id.no_network, 4);
        sViewsWithIds.put(R.id.port_avail_bar_chart, 5);
        sViewsWithIds.put(R.id.recycler_layout, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSwitchDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentSwitchDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , bindings[2] != null ? com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding.bind((View) bindings[2]) : null
            , bindings[3] != null ? com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding.bind((View) bindings[3]) : null
            , bindings[4] != null ? com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding.bind((View) bindings[4]) : null
            , (com.zoho.charts.plot.container.ChartContainer) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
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
        if (BR.detailsVM == variableId) {
            setDetailsVM((com.calvodex.oputils.core.android.switches.SwitchDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDetailsVM(@Nullable com.calvodex.oputils.core.android.switches.SwitchDetailsViewModel detailsVM) {
        updateRegistration(0, detailsVM);
        this.mDetailsVM = detailsVM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.detailsVM);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetailsVM((com.calvodex.oputils.core.android.switches.SwitchDetailsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetailsVM(com.calvodex.oputils.core.android.switches.SwitchDetailsViewModel DetailsVM, int fieldId) {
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
        com.calvodex.oputils.core.android.switches.SwitchDetailsViewModel detailsVM = mDetailsVM;

        if ((dirtyFlags & 0x7L) != 0) {
            int value0 = detailsVM != null && detailsVM.getRecyclerVisibility() ? android.view.View.VISIBLE : android.view.View.GONE;
            this.recyclerLayout.setVisibility(value0);
        }

        if ((dirtyFlags & 0x5L) != 0) {
            com.calvodex.oputils.core.android.ip.adapter.IPDetailsAdapter value1 = detailsVM != null ? detailsVM.getAdapter() : null;
            this.detailsRecycler.setAdapter(value1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
