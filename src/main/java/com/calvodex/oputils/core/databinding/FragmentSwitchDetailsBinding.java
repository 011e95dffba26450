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
 * Data-binding base for R.layout.fragment_switch_details. Switch details (SwitchDetailsFragment): rows and the used/transient/available bar chart.
 * Variables: detailsVM.
 */
public abstract class FragmentSwitchDetailsBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView detailsRecycler;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding emptyView;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding loadingView;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding noNetwork;

  @NonNull
  public final com.zoho.charts.plot.container.ChartContainer portAvailBarChart;

  @NonNull
  public final android.widget.LinearLayout recyclerLayout;

  @Bindable
  protected com.calvodex.oputils.core.android.switches.SwitchDetailsViewModel mDetailsVM;

  protected FragmentSwitchDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView detailsRecycler, com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding emptyView, com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding loadingView, com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding noNetwork, com.zoho.charts.plot.container.ChartContainer portAvailBarChart, android.widget.LinearLayout recyclerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailsRecycler = detailsRecycler;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.noNetwork = noNetwork;
    this.portAvailBarChart = portAvailBarChart;
    this.recyclerLayout = recyclerLayout;
  }

  public abstract void setDetailsVM(@Nullable com.calvodex.oputils.core.android.switches.SwitchDetailsViewModel detailsVM);

  @Nullable
  public com.calvodex.oputils.core.android.switches.SwitchDetailsViewModel getDetailsVM() {
    return mDetailsVM;
  }

  @NonNull
  public static FragmentSwitchDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSwitchDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSwitchDetailsBinding>inflateInternal(inflater, R.layout.fragment_switch_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSwitchDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSwitchDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSwitchDetailsBinding>inflateInternal(inflater, R.layout.fragment_switch_details, null, false, component);
  }

  public static FragmentSwitchDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSwitchDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSwitchDetailsBinding)bind(component, view, R.layout.fragment_switch_details);
  }
}
