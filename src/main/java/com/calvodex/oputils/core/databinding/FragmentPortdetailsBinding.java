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
 * Data-binding base for R.layout.fragment_portdetails. Port details (PortDetailsFragment): header, rows, state views.
 * Variables: viewmodel.
 */
public abstract class FragmentPortdetailsBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView detailsRecycler;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding emptyView;

  @NonNull
  public final android.widget.TextView header;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding loadingView;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding noNetwork;

  @Bindable
  protected com.calvodex.oputils.core.android.ports.PortDetailsViewModel mViewmodel;

  protected FragmentPortdetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView detailsRecycler, com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding emptyView, android.widget.TextView header, com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding loadingView, com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding noNetwork) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailsRecycler = detailsRecycler;
    this.emptyView = emptyView;
    this.header = header;
    this.loadingView = loadingView;
    this.noNetwork = noNetwork;
  }

  public abstract void setViewmodel(@Nullable com.calvodex.oputils.core.android.ports.PortDetailsViewModel viewmodel);

  @Nullable
  public com.calvodex.oputils.core.android.ports.PortDetailsViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentPortdetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPortdetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPortdetailsBinding>inflateInternal(inflater, R.layout.fragment_portdetails, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPortdetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPortdetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentPortdetailsBinding>inflateInternal(inflater, R.layout.fragment_portdetails, null, false, component);
  }

  public static FragmentPortdetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPortdetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPortdetailsBinding)bind(component, view, R.layout.fragment_portdetails);
  }
}
