package com.calvodex.oputils.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvodex.oputils.core.R;

/**
 * Data-binding base for R.layout.oputils_common_keyvalue_list. One label/value row of a details screen (IPDetailsAdapter).
 * Variables: keyvalueVM.
 */
public abstract class OputilsCommonKeyvalueListBinding extends ViewDataBinding {
  @Bindable
  protected com.calvodex.oputils.core.android.subnets.viewmodel.DetailsListViewModel mKeyvalueVM;

  protected OputilsCommonKeyvalueListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setKeyvalueVM(@Nullable com.calvodex.oputils.core.android.subnets.viewmodel.DetailsListViewModel keyvalueVM);

  @Nullable
  public com.calvodex.oputils.core.android.subnets.viewmodel.DetailsListViewModel getKeyvalueVM() {
    return mKeyvalueVM;
  }

  @NonNull
  public static OputilsCommonKeyvalueListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OputilsCommonKeyvalueListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OputilsCommonKeyvalueListBinding>inflateInternal(inflater, R.layout.oputils_common_keyvalue_list, root, attachToRoot, component);
  }

  @NonNull
  public static OputilsCommonKeyvalueListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OputilsCommonKeyvalueListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<OputilsCommonKeyvalueListBinding>inflateInternal(inflater, R.layout.oputils_common_keyvalue_list, null, false, component);
  }

  public static OputilsCommonKeyvalueListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OputilsCommonKeyvalueListBinding bind(@NonNull View view, @Nullable Object component) {
    return (OputilsCommonKeyvalueListBinding)bind(component, view, R.layout.oputils_common_keyvalue_list);
  }
}
