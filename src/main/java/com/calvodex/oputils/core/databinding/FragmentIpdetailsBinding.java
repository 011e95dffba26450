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
 * Data-binding base for R.layout.fragment_ipdetails. IP details (IPDetailsFragment): header, rows, state views.
 * Variables: ipViewModel.
 */
public abstract class FragmentIpdetailsBinding extends ViewDataBinding {
  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding emptyView;

  @NonNull
  public final android.widget.TextView header;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding loadingView;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding noNetwork;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView oputilsRecycler;

  @Bindable
  protected com.calvodex.oputils.core.android.ip.viewmodel.IPDetailsViewModel mIpViewModel;

  protected FragmentIpdetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding emptyView, android.widget.TextView header, com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding loadingView, com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding noNetwork, androidx.recyclerview.widget.RecyclerView oputilsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.header = header;
    this.loadingView = loadingView;
    this.noNetwork = noNetwork;
    this.oputilsRecycler = oputilsRecycler;
  }

  public abstract void setIpViewModel(@Nullable com.calvodex.oputils.core.android.ip.viewmodel.IPDetailsViewModel ipViewModel);

  @Nullable
  public com.calvodex.oputils.core.android.ip.viewmodel.IPDetailsViewModel getIpViewModel() {
    return mIpViewModel;
  }

  @NonNull
  public static FragmentIpdetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIpdetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentIpdetailsBinding>inflateInternal(inflater, R.layout.fragment_ipdetails, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIpdetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIpdetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentIpdetailsBinding>inflateInternal(inflater, R.layout.fragment_ipdetails, null, false, component);
  }

  public static FragmentIpdetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIpdetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentIpdetailsBinding)bind(component, view, R.layout.fragment_ipdetails);
  }
}
