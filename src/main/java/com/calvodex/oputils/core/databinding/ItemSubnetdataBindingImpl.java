package com.calvodex.oputils.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.oputils.core.BR;
import com.calvodex.oputils.core.R;

/**
 * Binds R.layout.item_subnetdata (root tag "layout/item_subnetdata_0"). Dirty bits: 0x1L = clickListener, 0x2L = viewModel; 0x4L = invalidate all.
 */
public class ItemSubnetdataBindingImpl extends ItemSubnetdataBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.usage, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ItemSubnetdataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemSubnetdataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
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
        if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.calvodex.oputils.core.android.ip.viewmodel.DataItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    public void setViewModel(@Nullable com.calvodex.oputils.core.android.ip.viewmodel.DataItemViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.calvodex.oputils.core.android.ip.viewmodel.DataItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.calvodex.oputils.core.android.ip.viewmodel.DataItemViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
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
        android.view.View.OnClickListener clickListener = mClickListener;
        com.calvodex.oputils.core.android.ip.viewmodel.DataItemViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x5L) != 0) {
            android.view.View.OnClickListener value0 = clickListener;
            this.mboundView0.setOnClickListener(value0);
        }

        if ((dirtyFlags & 0x6L) != 0) {
            String value1 = viewModel != null ? viewModel.getTitle() : null;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, value1);
        }

        if ((dirtyFlags & 0x6L) != 0) {
            String value2 = viewModel != null ? viewModel.getSubnetUsed() : null;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, value2);
        }

        if ((dirtyFlags & 0x6L) != 0) {
            String value3 = viewModel != null ? viewModel.getSubnetAvailable() : null;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, value3);
        }

        if ((dirtyFlags & 0x6L) != 0) {
            String value4 = viewModel != null ? viewModel.getSubnetLastScanned() : null;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, value4);
        }

        if ((dirtyFlags & 0x6L) != 0) {
            String value5 = viewModel != null ? viewModel.getSubnetUsage() : null;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usage, value5);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
