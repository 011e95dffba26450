/*
 * Binds the nfa_summary_details_v12 layout: a LinearLayout root holding an ActionBarRefreshLayout,
 * a ScrollView, two DialChart views and many TextView and LinearLayout views. Many TextViews come
 * with a LinearLayout whose id is the same name plus _layout. inflate builds the tree and hands it
 * to bind. bind resolves 31 ids in field order and aborts at the first null with a
 * NullPointerException naming that id. Otherwise it returns one immutable holder whose fields all
 * point into the same tree.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.DialChart;

public final class NfaSummaryDetailsV12Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each TextView and its _layout LinearLayout are related here only by id name; the binding
   * records no parent-child link between them.
   */
  @NonNull
  public final TextView alert;

  @NonNull
  public final LinearLayout alertLayout;

  @NonNull
  public final TextView bandwidthIn;

  @NonNull
  public final LinearLayout bandwidthInLayout;

  @NonNull
  public final TextView bandwidthOut;

  @NonNull
  public final LinearLayout bandwidthOutLayout;

  @NonNull
  public final TextView interfaceType;

  @NonNull
  public final LinearLayout interfaceTypeLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView nbarCbqs;

  @NonNull
  public final LinearLayout nbarCbqsLayout;

  @NonNull
  public final TextView networkSampleRate;

  @NonNull
  public final LinearLayout networkSampleRateLayout;

  @NonNull
  public final TextView routerIp;

  @NonNull
  public final LinearLayout routerIpLayout;

  /**
   * Found by the same descendant search as the other fields, so it may sit at any depth below the
   * root rather than as a direct child.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView speed;

  /**
   * This is a TextView, distinct from the DialChart speedinChart further down. The two names
   * differ only in letter case, so the type mismatch is the only compile-time guard against using
   * the wrong one.
   */
  @NonNull
  public final TextView speedInChart;

  @NonNull
  public final TextView speedInSize;

  @NonNull
  public final LinearLayout speedLayout;

  /**
   * Same case-only name clash as above, here with the DialChart speedoutChart.
   */
  @NonNull
  public final TextView speedOutChart;

  @NonNull
  public final TextView speedOutSize;

  @NonNull
  public final DialChart speedinChart;

  @NonNull
  public final DialChart speedoutChart;

  @NonNull
  public final LinearLayout summaryLayout;

  /**
   * Typed as the project's ActionBarRefreshLayout. bind checks only that a view with this id
   * exists below the root and casts it to that class.
   */
  @NonNull
  public final ActionBarRefreshLayout summaryPtr;

  @NonNull
  public final LinearLayout utilInLayout;

  @NonNull
  public final TextView utilInPercentage;

  @NonNull
  public final LinearLayout utilOutLayout;

  @NonNull
  public final TextView utilOutPercentage;

  /**
   * Takes 32 positional arguments, including 15 TextViews and 12 LinearLayouts besides the root.
   * Swapping two of the same type still compiles, so call sites must keep the argument order
   * aligned with the field order used in bind.
   */
  private NfaSummaryDetailsV12Binding(@NonNull LinearLayout rootView, @NonNull TextView alert,
      @NonNull LinearLayout alertLayout, @NonNull TextView bandwidthIn,
      @NonNull LinearLayout bandwidthInLayout, @NonNull TextView bandwidthOut,
      @NonNull LinearLayout bandwidthOutLayout, @NonNull TextView interfaceType,
      @NonNull LinearLayout interfaceTypeLayout, @NonNull TextView name,
      @NonNull LinearLayout nameLayout, @NonNull TextView nbarCbqs,
      @NonNull LinearLayout nbarCbqsLayout, @NonNull TextView networkSampleRate,
      @NonNull LinearLayout networkSampleRateLayout, @NonNull TextView routerIp,
      @NonNull LinearLayout routerIpLayout, @NonNull ScrollView scrollView, @NonNull TextView speed,
      @NonNull TextView speedInChart, @NonNull TextView speedInSize,
      @NonNull LinearLayout speedLayout, @NonNull TextView speedOutChart,
      @NonNull TextView speedOutSize, @NonNull DialChart speedinChart,
      @NonNull DialChart speedoutChart, @NonNull LinearLayout summaryLayout,
      @NonNull ActionBarRefreshLayout summaryPtr, @NonNull LinearLayout utilInLayout,
      @NonNull TextView utilInPercentage, @NonNull LinearLayout utilOutLayout,
      @NonNull TextView utilOutPercentage) {
    this.rootView = rootView;
    this.alert = alert;
    this.alertLayout = alertLayout;
    this.bandwidthIn = bandwidthIn;
    this.bandwidthInLayout = bandwidthInLayout;
    this.bandwidthOut = bandwidthOut;
    this.bandwidthOutLayout = bandwidthOutLayout;
    this.interfaceType = interfaceType;
    this.interfaceTypeLayout = interfaceTypeLayout;
    this.name = name;
    this.nameLayout = nameLayout;
    this.nbarCbqs = nbarCbqs;
    this.nbarCbqsLayout = nbarCbqsLayout;
    this.networkSampleRate = networkSampleRate;
    this.networkSampleRateLayout = networkSampleRateLayout;
    this.routerIp = routerIp;
    this.routerIpLayout = routerIpLayout;
    this.scrollView = scrollView;
    this.speed = speed;
    this.speedInChart = speedInChart;
    this.speedInSize = speedInSize;
    this.speedLayout = speedLayout;
    this.speedOutChart = speedOutChart;
    this.speedOutSize = speedOutSize;
    this.speedinChart = speedinChart;
    this.speedoutChart = speedoutChart;
    this.summaryLayout = summaryLayout;
    this.summaryPtr = summaryPtr;
    this.utilInLayout = utilInLayout;
    this.utilInPercentage = utilInPercentage;
    this.utilOutLayout = utilOutLayout;
    this.utilOutPercentage = utilOutPercentage;
  }

  /**
   * The covariant return type gives callers the LinearLayout directly instead of a plain View,
   * with no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes are not turned into layout params until a
   * container adds the view.
   */
  @NonNull
  public static NfaSummaryDetailsV12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used by the inflater only for layout params, with attach always false. When
   * attachToParent is true, addView then needs a non-null parent.
   */
  @NonNull
  public static NfaSummaryDetailsV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nfa_summary_details_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaSummaryDetailsV12Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Each findChildViewById call searches the subtree below rootView again, so the 31 lookups
      // here each walk the children afresh.
      id = R.id.alert;
      TextView alert = ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }

      id = R.id.alert_layout;
      LinearLayout alertLayout = ViewBindings.findChildViewById(rootView, id);
      if (alertLayout == null) {
        break missingId;
      }

      id = R.id.bandwidth_in;
      TextView bandwidthIn = ViewBindings.findChildViewById(rootView, id);
      if (bandwidthIn == null) {
        break missingId;
      }

      id = R.id.bandwidth_in_layout;
      LinearLayout bandwidthInLayout = ViewBindings.findChildViewById(rootView, id);
      if (bandwidthInLayout == null) {
        break missingId;
      }

      id = R.id.bandwidth_out;
      TextView bandwidthOut = ViewBindings.findChildViewById(rootView, id);
      if (bandwidthOut == null) {
        break missingId;
      }

      id = R.id.bandwidth_out_layout;
      LinearLayout bandwidthOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (bandwidthOutLayout == null) {
        break missingId;
      }

      id = R.id.interface_type;
      TextView interfaceType = ViewBindings.findChildViewById(rootView, id);
      if (interfaceType == null) {
        break missingId;
      }

      id = R.id.interface_type_layout;
      LinearLayout interfaceTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (interfaceTypeLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      // If the view under nbar_cbqs exists but is not a TextView, the generic result is cast on
      // assignment and throws ClassCastException, not the missing-view error.
      id = R.id.nbar_cbqs;
      TextView nbarCbqs = ViewBindings.findChildViewById(rootView, id);
      if (nbarCbqs == null) {
        break missingId;
      }

      id = R.id.nbar_cbqs_layout;
      LinearLayout nbarCbqsLayout = ViewBindings.findChildViewById(rootView, id);
      if (nbarCbqsLayout == null) {
        break missingId;
      }

      id = R.id.network_sample_rate;
      TextView networkSampleRate = ViewBindings.findChildViewById(rootView, id);
      if (networkSampleRate == null) {
        break missingId;
      }

      id = R.id.network_sample_rate_layout;
      LinearLayout networkSampleRateLayout = ViewBindings.findChildViewById(rootView, id);
      if (networkSampleRateLayout == null) {
        break missingId;
      }

      id = R.id.router_ip;
      TextView routerIp = ViewBindings.findChildViewById(rootView, id);
      if (routerIp == null) {
        break missingId;
      }

      id = R.id.router_ip_layout;
      LinearLayout routerIpLayout = ViewBindings.findChildViewById(rootView, id);
      if (routerIpLayout == null) {
        break missingId;
      }

      // scroll_view is checked like any other id. A layout that nests other views inside it still
      // resolves them, because the search covers all descendants.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.speed_in_chart;
      TextView speedInChart = ViewBindings.findChildViewById(rootView, id);
      if (speedInChart == null) {
        break missingId;
      }

      id = R.id.speed_in_size;
      TextView speedInSize = ViewBindings.findChildViewById(rootView, id);
      if (speedInSize == null) {
        break missingId;
      }

      id = R.id.speed_layout;
      LinearLayout speedLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedLayout == null) {
        break missingId;
      }

      id = R.id.speed_out_chart;
      TextView speedOutChart = ViewBindings.findChildViewById(rootView, id);
      if (speedOutChart == null) {
        break missingId;
      }

      id = R.id.speed_out_size;
      TextView speedOutSize = ViewBindings.findChildViewById(rootView, id);
      if (speedOutSize == null) {
        break missingId;
      }

      // speedin_chart and speed_in_chart are separate ids resolved to different types. Renaming
      // either one in the layout breaks only its own lookup.
      id = R.id.speedin_chart;
      DialChart speedinChart = ViewBindings.findChildViewById(rootView, id);
      if (speedinChart == null) {
        break missingId;
      }

      id = R.id.speedout_chart;
      DialChart speedoutChart = ViewBindings.findChildViewById(rootView, id);
      if (speedoutChart == null) {
        break missingId;
      }

      id = R.id.summary_layout;
      LinearLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      // Checked after the charts and summary_layout, so when several ids are missing, the error
      // names whichever comes first in this sequence.
      id = R.id.summary_ptr;
      ActionBarRefreshLayout summaryPtr = ViewBindings.findChildViewById(rootView, id);
      if (summaryPtr == null) {
        break missingId;
      }

      id = R.id.util_in_layout;
      LinearLayout utilInLayout = ViewBindings.findChildViewById(rootView, id);
      if (utilInLayout == null) {
        break missingId;
      }

      id = R.id.util_in_percentage;
      TextView utilInPercentage = ViewBindings.findChildViewById(rootView, id);
      if (utilInPercentage == null) {
        break missingId;
      }

      id = R.id.util_out_layout;
      LinearLayout utilOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (utilOutLayout == null) {
        break missingId;
      }

      id = R.id.util_out_percentage;
      TextView utilOutPercentage = ViewBindings.findChildViewById(rootView, id);
      if (utilOutPercentage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all 31 lookups succeed. A root of another type
      // throws ClassCastException here rather than the missing-view error.
      return new NfaSummaryDetailsV12Binding((LinearLayout) rootView, alert, alertLayout,
          bandwidthIn, bandwidthInLayout, bandwidthOut, bandwidthOutLayout, interfaceType,
          interfaceTypeLayout, name, nameLayout, nbarCbqs, nbarCbqsLayout, networkSampleRate,
          networkSampleRateLayout, routerIp, routerIpLayout, scrollView, speed, speedInChart,
          speedInSize, speedLayout, speedOutChart, speedOutSize, speedinChart, speedoutChart,
          summaryLayout, summaryPtr, utilInLayout, utilInPercentage, utilOutLayout,
          utilOutPercentage);
    }
    // Only the first missing id in lookup order is reported. For example, a layout lacking both
    // alert and util_out_percentage yields a message ending in id/alert.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
