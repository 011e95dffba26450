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
 * Data-binding base for R.layout.fragment_ipaddress. IP address list (IPAddressFragment): list, pull-to-refresh, search separator, state views.
 * Variables: ipViewModel.
 */
public abstract class FragmentIpaddressBinding extends ViewDataBinding {
  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding emptyView;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding lazyLoadingView;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding loadingView;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding noNetwork;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView oputilsRecycler;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

  @NonNull
  public final android.view.View searchSeparator;

  @Bindable
  protected com.calvodex.oputils.core.android.ip.viewmodel.IPAddressViewModel mIpViewModel;

  protected FragmentIpaddressBinding(Object _bindingComponent, View _root, int _localFieldCount, com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding emptyView, com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding lazyLoadingView, com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding loadingView, com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding noNetwork, androidx.recyclerview.widget.RecyclerView oputilsRecycler, androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout, android.view.View searchSeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.lazyLoadingView = lazyLoadingView;
    this.loadingView = loadingView;
    this.noNetwork = noNetwork;
    this.oputilsRecycler = oputilsRecycler;
    this.refreshLayout = refreshLayout;
    this.searchSeparator = searchSeparator;
  }

  public abstract void setIpViewModel(@Nullable com.calvodex.oputils.core.android.ip.viewmodel.IPAddressViewModel ipViewModel);

  @Nullable
  public com.calvodex.oputils.core.android.ip.viewmodel.IPAddressViewModel getIpViewModel() {
    return mIpViewModel;
  }

  @NonNull
  public static FragmentIpaddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIpaddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentIpaddressBinding>inflateInternal(inflater, R.layout.fragment_ipaddress, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIpaddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIpaddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentIpaddressBinding>inflateInternal(inflater, R.layout.fragment_ipaddress, null, false, component);
  }

  public static FragmentIpaddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIpaddressBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentIpaddressBinding)bind(component, view, R.layout.fragment_ipaddress);
  }
}
