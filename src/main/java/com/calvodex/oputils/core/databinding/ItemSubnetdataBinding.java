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
 * Data-binding base for R.layout.item_subnetdata. One subnet or switch row (SubnetsAdapter): title, used count, available, last scan and the usage badge.
 * Variables: clickListener, viewModel.
 */
public abstract class ItemSubnetdataBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView usage;

  @Bindable
  protected android.view.View.OnClickListener mClickListener;

  @Bindable
  protected com.calvodex.oputils.core.android.ip.viewmodel.DataItemViewModel mViewModel;

  protected ItemSubnetdataBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView usage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.usage = usage;
  }

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setViewModel(@Nullable com.calvodex.oputils.core.android.ip.viewmodel.DataItemViewModel viewModel);

  @Nullable
  public com.calvodex.oputils.core.android.ip.viewmodel.DataItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemSubnetdataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubnetdataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSubnetdataBinding>inflateInternal(inflater, R.layout.item_subnetdata, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSubnetdataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubnetdataBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemSubnetdataBinding>inflateInternal(inflater, R.layout.item_subnetdata, null, false, component);
  }

  public static ItemSubnetdataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSubnetdataBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSubnetdataBinding)bind(component, view, R.layout.item_subnetdata);
  }
}
