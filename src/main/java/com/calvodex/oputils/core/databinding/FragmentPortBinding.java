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
 * Data-binding base for R.layout.fragment_port. Port list (PortFragment, SwitchToPortsFragment): list, pull-to-refresh, search separator, state views.
 * Variables: portViewModel.
 */
public abstract class FragmentPortBinding extends ViewDataBinding {
  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding emptyView;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding lazyLoadingView;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding loadingView;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding noNetwork;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView portRecyclerview;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

  @NonNull
  public final android.view.View searchSeparator;

  @Bindable
  protected com.calvodex.oputils.core.android.ports.PortViewModel mPortViewModel;

  protected FragmentPortBinding(Object _bindingComponent, View _root, int _localFieldCount, com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding emptyView, com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding lazyLoadingView, com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding loadingView, com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding noNetwork, androidx.recyclerview.widget.RecyclerView portRecyclerview, androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout, android.view.View searchSeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.lazyLoadingView = lazyLoadingView;
    this.loadingView = loadingView;
    this.noNetwork = noNetwork;
    this.portRecyclerview = portRecyclerview;
    this.refreshLayout = refreshLayout;
    this.searchSeparator = searchSeparator;
  }

  public abstract void setPortViewModel(@Nullable com.calvodex.oputils.core.android.ports.PortViewModel portViewModel);

  @Nullable
  public com.calvodex.oputils.core.android.ports.PortViewModel getPortViewModel() {
    return mPortViewModel;
  }

  @NonNull
  public static FragmentPortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPortBinding>inflateInternal(inflater, R.layout.fragment_port, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPortBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentPortBinding>inflateInternal(inflater, R.layout.fragment_port, null, false, component);
  }

  public static FragmentPortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPortBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPortBinding)bind(component, view, R.layout.fragment_port);
  }
}
