/*
 * Binds the custom_dialog layout: it maps the inflated views into fields and connects its two
 * buttons to a ShakeDialogModel variable. setShakedialog or invalidateAll sets bits in mDirtyFlags
 * and requests a rebind. executeBindings then reads and clears those bits under a lock and, when
 * either bit is set, installs click listeners that forward to the model's bugreport and dismiss
 * methods. The static inflate overloads end in the constructor through bind, which first checks
 * the root view's layout tag.
 */
package com.calvodex.opm.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvodex.opm.R;
import com.zoho.zanalytics.ShakeDialogModel;

public class CustomDialogBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; slots 3 to 5 are found by id, and slots 0
        // to 2 are tagged bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shake_dialog_icon, 3);
        sViewsWithIds.put(R.id.janalytics_feedback_title, 4);
        sViewsWithIds.put(R.id.janalytics_feedback_message, 5);
    }
    @NonNull
    public final android.widget.Button janalyticsBugReport;
    @NonNull
    public final android.widget.Button janalyticsDismiss;
    @NonNull
    public final com.calvodex.opm.android.views.VarelaRegularTextView janalyticsFeedbackMessage;
    @NonNull
    public final com.calvodex.opm.android.views.VarelaRegularTextView janalyticsFeedbackTitle;
    @Nullable
    private ShakeDialogModel mShakedialog;
    private OnClickListenerImpl mShakedialogBugreportAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mShakedialogDismissAndroidViewViewOnClickListener;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.ImageView shakeDialogIcon;

    public CustomDialogBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a six-slot array whose indices the casts below rely on.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.janalyticsBugReport = (android.widget.Button) bindings[2];
        // Clears the layout tag used for mapping once the view is captured.
        this.janalyticsBugReport.setTag(null);
        this.janalyticsDismiss = (android.widget.Button) bindings[1];
        this.janalyticsDismiss.setTag(null);
        this.janalyticsFeedbackMessage = (com.calvodex.opm.android.views.VarelaRegularTextView) bindings[5];
        this.janalyticsFeedbackTitle = (com.calvodex.opm.android.views.VarelaRegularTextView) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.shakeDialogIcon = (android.widget.ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 has no variable of its own; it forces the next executeBindings to assign
                // listeners even when no model is set.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id this binding uses for shakedialog, the same one passed to
        // notifyPropertyChanged; any other id is reported as not set.
        if (2 == variableId) {
            setShakedialog((ShakeDialogModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShakedialog(@Nullable ShakeDialogModel Shakedialog) {
        this.mShakedialog = Shakedialog;
        synchronized(this) {
            // The same lock guards executeBindings reading and clearing the flags, so a change
            // made during a pass is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public ShakeDialogModel getShakedialog() {
        return mShakedialog;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying then zeroing the flags lets a change made mid-pass set bits again and trigger
        // another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShakeDialogModel shakedialog = mShakedialog;
        android.view.View.OnClickListener shakedialogBugreportAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener shakedialogDismissAndroidViewViewOnClickListener = null;

        // Mask 0x3 covers a model change (0x1) and invalidateAll (0x2); with a null model both
        // listeners stay null, so the buttons lose their click handlers.
        if ((dirtyFlags & 0x3L) != 0) {
                if (shakedialog != null) {
                    // read shakedialog.bugreport
                    shakedialogBugreportAndroidViewViewOnClickListener = (((mShakedialogBugreportAndroidViewViewOnClickListener == null) ? (mShakedialogBugreportAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mShakedialogBugreportAndroidViewViewOnClickListener).setValue(shakedialog));
                    // read shakedialog.dismiss
                    shakedialogDismissAndroidViewViewOnClickListener = (((mShakedialogDismissAndroidViewViewOnClickListener == null) ? (mShakedialogDismissAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mShakedialogDismissAndroidViewViewOnClickListener).setValue(shakedialog));
                }
            }

        if ((dirtyFlags & 0x3L) != 0) {
            this.janalyticsBugReport.setOnClickListener(shakedialogBugreportAndroidViewViewOnClickListener);
            this.janalyticsDismiss.setOnClickListener(shakedialogDismissAndroidViewViewOnClickListener);
        }
    }

    @NonNull
    public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<CustomDialogBinding>inflate(inflater, R.layout.custom_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.custom_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static CustomDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CustomDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Data binding tags the root with "layout/custom_dialog_0" at inflation; any other view is
        // rejected with a RuntimeException.
        if (!"layout/custom_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomDialogBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ShakeDialogModel value;
        public OnClickListenerImpl setValue(ShakeDialogModel value) {
            this.value = value;
            // Returning null for a null model means no listener is installed rather than one whose
            // click would dereference null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.bugreport(arg0); 
        }
    }
    /**
     * Same as the stub above, but it forwards to dismiss instead of bugreport.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ShakeDialogModel value;
        public OnClickListenerImpl1 setValue(ShakeDialogModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.dismiss(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shakedialog
        flag 1 (0x2L): null
    flag mapping end*/
}
