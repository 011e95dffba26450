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
 * Data-binding base for R.layout.fragment_subnets. Subnet or switch list (SubnetsFragment): collapsing summary (three icon/label/value groups), list, state views.
 * Variables: subnetViewModel.
 */
public abstract class FragmentSubnetsBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  @NonNull
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding emptyView;

  @NonNull
  public final android.widget.ImageView first;

  @NonNull
  public final android.widget.TextView firstLabel;

  @NonNull
  public final android.widget.TextView firstValue;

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

  @NonNull
  public final android.widget.ImageView second;

  @NonNull
  public final android.widget.TextView secondLabel;

  @NonNull
  public final android.widget.TextView secondValue;

  @NonNull
  public final android.widget.ImageView third;

  @NonNull
  public final android.widget.TextView thirdLabel;

  @NonNull
  public final android.widget.TextView thirdValue;

  @NonNull
  public final android.widget.LinearLayout toolbarImage;

  @Bindable
  protected com.calvodex.oputils.core.android.subnets.viewmodel.SubnetViewModel mSubnetViewModel;

  protected FragmentSubnetsBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appBar, com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar, com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding emptyView, android.widget.ImageView first, android.widget.TextView firstLabel, android.widget.TextView firstValue, com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding loadingView, com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding noNetwork, androidx.recyclerview.widget.RecyclerView oputilsRecycler, androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout, android.view.View searchSeparator, android.widget.ImageView second, android.widget.TextView secondLabel, android.widget.TextView secondValue, android.widget.ImageView third, android.widget.TextView thirdLabel, android.widget.TextView thirdValue, android.widget.LinearLayout toolbarImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.emptyView = emptyView;
    this.first = first;
    this.firstLabel = firstLabel;
    this.firstValue = firstValue;
    this.loadingView = loadingView;
    this.noNetwork = noNetwork;
    this.oputilsRecycler = oputilsRecycler;
    this.refreshLayout = refreshLayout;
    this.searchSeparator = searchSeparator;
    this.second = second;
    this.secondLabel = secondLabel;
    this.secondValue = secondValue;
    this.third = third;
    this.thirdLabel = thirdLabel;
    this.thirdValue = thirdValue;
    this.toolbarImage = toolbarImage;
  }

  public abstract void setSubnetViewModel(@Nullable com.calvodex.oputils.core.android.subnets.viewmodel.SubnetViewModel subnetViewModel);

  @Nullable
  public com.calvodex.oputils.core.android.subnets.viewmodel.SubnetViewModel getSubnetViewModel() {
    return mSubnetViewModel;
  }

  @NonNull
  public static FragmentSubnetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSubnetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSubnetsBinding>inflateInternal(inflater, R.layout.fragment_subnets, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSubnetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSubnetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSubnetsBinding>inflateInternal(inflater, R.layout.fragment_subnets, null, false, component);
  }

  public static FragmentSubnetsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSubnetsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSubnetsBinding)bind(component, view, R.layout.fragment_subnets);
  }
}
