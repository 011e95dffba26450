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
 * Data-binding base for R.layout.fragment_subnetsdetails. Subnet details (SubnetsDetailsFragment): rows and the availability, DNS and NIC pies with legends.
 * Variables: detailsVM.
 */
public abstract class FragmentSubnetsdetailsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView availHeader;

  @NonNull
  public final android.widget.LinearLayout availLegendLayout;

  @NonNull
  public final com.zoho.charts.plot.container.ChartContainer availabilityPie;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView detailsRecycler;

  @NonNull
  public final android.widget.LinearLayout dnsLegendLayout;

  @NonNull
  public final com.zoho.charts.plot.container.ChartContainer dnsPie;

  @NonNull
  public final android.widget.Spinner dnsSpinner;

  @NonNull
  public final android.widget.TextView dnsV6Header;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding emptyView;

  @NonNull
  public final android.widget.TextView header;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding loadingView;

  @NonNull
  public final android.widget.LinearLayout nicLayout;

  @NonNull
  public final android.widget.LinearLayout nicLegendLayout;

  @NonNull
  public final com.zoho.charts.plot.container.ChartContainer nicPie;

  @NonNull
  public final com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding noNetwork;

  @NonNull
  public final android.widget.LinearLayout recyclerLayout;

  @Bindable
  protected com.calvodex.oputils.core.android.subnets.viewmodel.SubnetDetailsViewModel mDetailsVM;

  protected FragmentSubnetsdetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView availHeader, android.widget.LinearLayout availLegendLayout, com.zoho.charts.plot.container.ChartContainer availabilityPie, androidx.recyclerview.widget.RecyclerView detailsRecycler, android.widget.LinearLayout dnsLegendLayout, com.zoho.charts.plot.container.ChartContainer dnsPie, android.widget.Spinner dnsSpinner, android.widget.TextView dnsV6Header, com.calvodex.oputils.core.databinding.OputilsEmptyViewBinding emptyView, android.widget.TextView header, com.calvodex.oputils.core.databinding.OputilsLoadingViewBinding loadingView, android.widget.LinearLayout nicLayout, android.widget.LinearLayout nicLegendLayout, com.zoho.charts.plot.container.ChartContainer nicPie, com.calvodex.oputils.core.databinding.OputilsNoNetworkBinding noNetwork, android.widget.LinearLayout recyclerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.availHeader = availHeader;
    this.availLegendLayout = availLegendLayout;
    this.availabilityPie = availabilityPie;
    this.detailsRecycler = detailsRecycler;
    this.dnsLegendLayout = dnsLegendLayout;
    this.dnsPie = dnsPie;
    this.dnsSpinner = dnsSpinner;
    this.dnsV6Header = dnsV6Header;
    this.emptyView = emptyView;
    this.header = header;
    this.loadingView = loadingView;
    this.nicLayout = nicLayout;
    this.nicLegendLayout = nicLegendLayout;
    this.nicPie = nicPie;
    this.noNetwork = noNetwork;
    this.recyclerLayout = recyclerLayout;
  }

  public abstract void setDetailsVM(@Nullable com.calvodex.oputils.core.android.subnets.viewmodel.SubnetDetailsViewModel detailsVM);

  @Nullable
  public com.calvodex.oputils.core.android.subnets.viewmodel.SubnetDetailsViewModel getDetailsVM() {
    return mDetailsVM;
  }

  @NonNull
  public static FragmentSubnetsdetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSubnetsdetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSubnetsdetailsBinding>inflateInternal(inflater, R.layout.fragment_subnetsdetails, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSubnetsdetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSubnetsdetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSubnetsdetailsBinding>inflateInternal(inflater, R.layout.fragment_subnetsdetails, null, false, component);
  }

  public static FragmentSubnetsdetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSubnetsdetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSubnetsdetailsBinding)bind(component, view, R.layout.fragment_subnetsdetails);
  }
}
