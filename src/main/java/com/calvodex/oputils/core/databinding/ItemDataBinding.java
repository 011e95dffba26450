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
 * Data-binding base for R.layout.item_data. One IP address row (IPAddressAdapter): address, MAC, DNS name and the status badge.
 * Variables: clickListener, viewModel.
 */
public abstract class ItemDataBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView ipStatus;

  @Bindable
  protected android.view.View.OnClickListener mClickListener;

  @Bindable
  protected com.calvodex.oputils.core.android.ip.viewmodel.IPDataItemViewModel mViewModel;

  protected ItemDataBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView ipStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ipStatus = ipStatus;
  }

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setViewModel(@Nullable com.calvodex.oputils.core.android.ip.viewmodel.IPDataItemViewModel viewModel);

  @Nullable
  public com.calvodex.oputils.core.android.ip.viewmodel.IPDataItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDataBinding>inflateInternal(inflater, R.layout.item_data, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemDataBinding>inflateInternal(inflater, R.layout.item_data, null, false, component);
  }

  public static ItemDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDataBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDataBinding)bind(component, view, R.layout.item_data);
  }
}
