package com.calvodex.oputils.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.oputils.core.BR;
import com.calvodex.oputils.core.R;

/**
 * Binds R.layout.fragment_subnets (root tag "layout/fragment_subnets_0"). Dirty bits: 0x1L = subnetViewModel, 0x2L = subnetViewModel.recyclerVisibility, 0x4L = subnetViewModel.summaryVisibilty, 0x8L = subnetViewModel.subnetData; 0x10L = invalidate all.
 */
public class FragmentSubnetsBindingImpl extends FragmentSubnetsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.collapsing_toolbar, 2);
        sViewsWithIds.put(R.id.empty_view, 3);
        sViewsWithIds.put(R.id.first, 4);
        sViewsWithIds.put(R.id.first_label, 5);
        sViewsWithIds.put(R.id.first_value, 6);
        sViewsWithIds.put(R.id.loading_view, 7);
        sViewsWithIds.put(R.id.no_network, 8);
        sViewsWithIds.put(R.id.oputils_recycler, 9);
        sViewsWithIds.put(R.id.refresh_layout, 10);
        sViewsWithIds.put(R.id.search_separator, 11);
        sViewsWithIds.put(R.id.second, 12);
        sViewsWithIds.put(R.id.second_label, 13);
        sViewsWithIds.put(R.id.second_value, 14);
        sViewsWithIds.put(R.id.third, 15);
        sViewsWithIds.put(R.id.third_label, 16);
        sViewsWithIds.put(R.id.third_value, 17);
        sViewsWithIds.put(R.id.toolbar_image, 18);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentSubnetsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentSubnetsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
            , bindings[3] != null ? com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding.bind((View) bindings[3]) : null
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , bindings[7] != null ? com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding.bind((View) bindings[7]) : null
            , bindings[8] != null ? com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding.bind((View) bindings[8]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[10]
            , (android.view.View) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        if (BR.subnetViewModel == variableId) {
            setSubnetViewModel((com.calvodex.oputils.core.android.subnets.viewmodel.SubnetViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSubnetViewModel(@Nullable com.calvodex.oputils.core.android.subnets.viewmodel.SubnetViewModel subnetViewModel) {
        updateRegistration(0, subnetViewModel);
        this.mSubnetViewModel = subnetViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.subnetViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSubnetViewModel((com.calvodex.oputils.core.android.subnets.viewmodel.SubnetViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSubnetViewModel(com.calvodex.oputils.core.android.subnets.viewmodel.SubnetViewModel SubnetViewModel, int fieldId) {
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
        else if (fieldId == BR.summaryVisibilty) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.subnetData) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
        com.calvodex.oputils.core.android.subnets.viewmodel.SubnetViewModel subnetViewModel = mSubnetViewModel;

        if ((dirtyFlags & 0x13L) != 0) {
            int value0 = subnetViewModel != null && subnetViewModel.getRecyclerVisibility() ? android.view.View.VISIBLE : android.view.View.GONE;
            this.oputilsRecycler.setVisibility(value0);
        }

        if ((dirtyFlags & 0x15L) != 0) {
            int value1 = subnetViewModel != null && subnetViewModel.getSummaryVisibilty() ? android.view.View.VISIBLE : android.view.View.GONE;
            this.toolbarImage.setVisibility(value1);
        }

        if ((dirtyFlags & 0x19L) != 0) {
            java.util.List<com.calvodex.oputils.core.android.subnets.model.SubnetModel> value2 = subnetViewModel != null ? subnetViewModel.getSubnetData() : null;
            ((com.calvodex.oputils.core.android.utilities.AppDataBindingComponent) mBindingComponent).setSubnetData(this.oputilsRecycler, value2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
