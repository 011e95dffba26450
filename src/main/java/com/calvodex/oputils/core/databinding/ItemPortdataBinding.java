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
 * Data-binding base for R.layout.item_portdata. One port row (PortsAdapter): port, ifIndex, interface name, speed, switch and the status badge.
 * Variables: clickListener, viewModel.
 */
public abstract class ItemPortdataBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView ipStatus;

  @Bindable
  protected android.view.View.OnClickListener mClickListener;

  @Bindable
  protected com.calvodex.oputils.core.android.ports.PortItemViewModel mViewModel;

  protected ItemPortdataBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView ipStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ipStatus = ipStatus;
  }

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setViewModel(@Nullable com.calvodex.oputils.core.android.ports.PortItemViewModel viewModel);

  @Nullable
  public com.calvodex.oputils.core.android.ports.PortItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemPortdataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPortdataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPortdataBinding>inflateInternal(inflater, R.layout.item_portdata, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPortdataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPortdataBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemPortdataBinding>inflateInternal(inflater, R.layout.item_portdata, null, false, component);
  }

  public static ItemPortdataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPortdataBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemPortdataBinding)bind(component, view, R.layout.item_portdata);
  }
}
