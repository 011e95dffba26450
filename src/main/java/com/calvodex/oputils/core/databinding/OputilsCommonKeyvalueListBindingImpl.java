package com.calvodex.oputils.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.oputils.core.BR;
import com.calvodex.oputils.core.R;

/**
 * Binds R.layout.oputils_common_keyvalue_list (root tag "layout/oputils_common_keyvalue_list_0"). Dirty bits: 0x1L = keyvalueVM; 0x2L = invalidate all.
 */
public class OputilsCommonKeyvalueListBindingImpl extends OputilsCommonKeyvalueListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public OputilsCommonKeyvalueListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private OputilsCommonKeyvalueListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (BR.keyvalueVM == variableId) {
            setKeyvalueVM((com.calvodex.oputils.core.android.subnets.viewmodel.DetailsListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setKeyvalueVM(@Nullable com.calvodex.oputils.core.android.subnets.viewmodel.DetailsListViewModel keyvalueVM) {
        updateRegistration(0, keyvalueVM);
        this.mKeyvalueVM = keyvalueVM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.keyvalueVM);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeKeyvalueVM((com.calvodex.oputils.core.android.subnets.viewmodel.DetailsListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeKeyvalueVM(com.calvodex.oputils.core.android.subnets.viewmodel.DetailsListViewModel KeyvalueVM, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
        com.calvodex.oputils.core.android.subnets.viewmodel.DetailsListViewModel keyvalueVM = mKeyvalueVM;

        if ((dirtyFlags & 0x3L) != 0) {
            String value0 = keyvalueVM != null ? keyvalueVM.getKey() : null;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, value0);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            String value1 = keyvalueVM != null ? keyvalueVM.getValue() : null;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, value1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
