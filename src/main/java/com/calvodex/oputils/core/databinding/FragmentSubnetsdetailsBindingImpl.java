package com.calvodex.oputils.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.oputils.core.BR;
import com.calvodex.oputils.core.R;

/**
 * Binds R.layout.fragment_subnetsdetails (root tag "layout/fragment_subnetsdetails_0"). Dirty bits: 0x1L = detailsVM, 0x2L = detailsVM.recyclerVisibility; 0x4L = invalidate all.
 */
public class FragmentSubnetsdetailsBindingImpl extends FragmentSubnetsdetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avail_header, 1);
        sViewsWithIds.put(R.id.avail_legend_layout, 2);
        sViewsWithIds.put(R.id.availability_pie, 3);
        sViewsWithIds.put(R.id.details_recycler, 4);
        sViewsWithIds.put(R.id.dns_legend_layout, 5);
        sViewsWithIds.put(R.id.dns_pie, 6);
        sViewsWithIds.put(R.id.dns_spinner, 7);
        sViewsWithIds.put(R.id.dns_v6_header, 8);
        sViewsWithIds.put(R.id.empty_view, 9);
        sViewsWithIds.put(R.id.header, 10);
        sViewsWithIds.put(R.id.loading_view, 11);
        sViewsWithIds.put(R.id.nic_layout, 12);
        sViewsWithIds.put(R.id.nic_legend_layout, 13);
        sViewsWithIds.put(R.id.nic_pie, 14);
        sViewsWithIds.put(R.id.no_network, 15);
        sViewsWithIds.put(R.id.recycler_layout, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSubnetsdetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentSubnetsdetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (com.zoho.charts.plot.container.ChartContainer) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (com.zoho.charts.plot.container.ChartContainer) bindings[6]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.TextView) bindings[8]
            , bindings[9] != null ? com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding.bind((View) bindings[9]) : null
            , (android.widget.TextView) bindings[10]
            , bindings[11] != null ? com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding.bind((View) bindings[11]) : null
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (com.zoho.charts.plot.container.ChartContainer) bindings[14]
            , bindings[15] != null ? com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding.bind((View) bindings[15]) : null
            , (android.widget.LinearLayout) bindings[16]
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
            setDetailsVM((com.calvodex.oputils.core.android.subnets.viewmodel.SubnetDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDetailsVM(@Nullable com.calvodex.oputils.core.android.subnets.viewmodel.SubnetDetailsViewModel detailsVM) {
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
                return onChangeDetailsVM((com.calvodex.oputils.core.android.subnets.viewmodel.SubnetDetailsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetailsVM(com.calvodex.oputils.core.android.subnets.viewmodel.SubnetDetailsViewModel DetailsVM, int fieldId) {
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
        com.calvodex.oputils.core.android.subnets.viewmodel.SubnetDetailsViewModel detailsVM = mDetailsVM;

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
