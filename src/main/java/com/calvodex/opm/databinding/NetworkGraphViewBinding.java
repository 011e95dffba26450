/*
 * Binds the network_graph_view layout into typed, final references. The root is a LinearLayout
 * holding three chart groups, for availability, latency and packet loss. Each group has a
 * ComposeContainer chart, an empty-state TextView, an included loader wrapped in its own
 * LayoutLoadingBinding, and a ComposeView legend, with a second availability container and two
 * title TextViews besides. Both inflate methods build the view tree and hand its root to bind,
 * which looks up every child by id in a fixed order. An instance is built only when every lookup
 * succeeds, so none of its fields is null.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.zoho.charts.plot.container.ComposeContainer;

public final class NetworkGraphViewBinding implements ViewBinding {
  /**
   * The same object bind receives, cast to LinearLayout; getRoot hands it back so callers can add
   * or show the whole tree.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeContainer availabilityChart;

  @NonNull
  public final TextView availabilityChartEmpty;

  /**
   * Not the included view itself but the binding that LayoutLoadingBinding.bind built over it; the
   * latency and packet-loss loaders below are held the same way.
   */
  @NonNull
  public final LayoutLoadingBinding availabilityChartLoader;

  @NonNull
  public final ComposeContainer availabilityChartTablet;

  @NonNull
  public final ComposeView availabilityLegend;

  @NonNull
  public final ComposeContainer latencyChart;

  @NonNull
  public final TextView latencyChartEmpty;

  @NonNull
  public final LayoutLoadingBinding latencyChartLoader;

  @NonNull
  public final TextView latencyChartTitle;

  @NonNull
  public final ComposeView latencyLegend;

  @NonNull
  public final ComposeContainer packetLossChart;

  @NonNull
  public final TextView packetLossChartEmpty;

  @NonNull
  public final LayoutLoadingBinding packetLossChartLoader;

  @NonNull
  public final TextView packetLossChartTitle;

  @NonNull
  public final ComposeView packetLossLegend;

  private NetworkGraphViewBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeContainer availabilityChart, @NonNull TextView availabilityChartEmpty,
      @NonNull LayoutLoadingBinding availabilityChartLoader,
      @NonNull ComposeContainer availabilityChartTablet, @NonNull ComposeView availabilityLegend,
      @NonNull ComposeContainer latencyChart, @NonNull TextView latencyChartEmpty,
      @NonNull LayoutLoadingBinding latencyChartLoader, @NonNull TextView latencyChartTitle,
      @NonNull ComposeView latencyLegend, @NonNull ComposeContainer packetLossChart,
      @NonNull TextView packetLossChartEmpty,
      @NonNull LayoutLoadingBinding packetLossChartLoader,
      @NonNull TextView packetLossChartTitle, @NonNull ComposeView packetLossLegend) {
    this.rootView = rootView;
    this.availabilityChart = availabilityChart;
    this.availabilityChartEmpty = availabilityChartEmpty;
    this.availabilityChartLoader = availabilityChartLoader;
    this.availabilityChartTablet = availabilityChartTablet;
    this.availabilityLegend = availabilityLegend;
    this.latencyChart = latencyChart;
    this.latencyChartEmpty = latencyChartEmpty;
    this.latencyChartLoader = latencyChartLoader;
    this.latencyChartTitle = latencyChartTitle;
    this.latencyLegend = latencyLegend;
    this.packetLossChart = packetLossChart;
    this.packetLossChartEmpty = packetLossChartEmpty;
    this.packetLossChartLoader = packetLossChartLoader;
    this.packetLossChartTitle = packetLossChartTitle;
    this.packetLossLegend = packetLossLegend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkGraphViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root stands alone and the caller must
    // add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkGraphViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here because LayoutInflater.inflate with true returns the parent
    // instead of the inflated view, and bind needs the layout's own root; a given parent still
    // lets the inflater build matching layout params.
    View root = inflater.inflate(R.layout.network_graph_view, parent, false);
    // Attachment is done by hand after inflation, and a true flag with a null parent throws
    // NullPointerException at addView. For example, inflate(inflater, container, true) appends the
    // root as the container's last child, then binds it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkGraphViewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    // Each lookup sets id first and breaks out on null, so the return is reached only when all
    // fifteen children exist, and the first missing one in this order is reported. If only
    // latencyChartTitle is absent, the eight lookups before it succeed, id ends as
    // R.id.latencyChartTitle, and no binding is returned.
    missingId: {
      id = R.id.availabilityChart;
      ComposeContainer availabilityChart = ViewBindings.findChildViewById(rootView, id);
      if (availabilityChart == null) {
        break missingId;
      }

      id = R.id.availabilityChartEmpty;
      TextView availabilityChartEmpty = ViewBindings.findChildViewById(rootView, id);
      if (availabilityChartEmpty == null) {
        break missingId;
      }

      id = R.id.availabilityChartLoader;
      View availabilityChartLoader = ViewBindings.findChildViewById(rootView, id);
      if (availabilityChartLoader == null) {
        break missingId;
      }
      // The included loader is wrapped as soon as it is found, before the remaining lookups run;
      // the latency and packet-loss loaders follow the same pattern.
      LayoutLoadingBinding binding_availabilityChartLoader = LayoutLoadingBinding.bind(availabilityChartLoader);

      id = R.id.availabilityChartTablet;
      ComposeContainer availabilityChartTablet = ViewBindings.findChildViewById(rootView, id);
      if (availabilityChartTablet == null) {
        break missingId;
      }

      id = R.id.availabilityLegend;
      ComposeView availabilityLegend = ViewBindings.findChildViewById(rootView, id);
      if (availabilityLegend == null) {
        break missingId;
      }

      id = R.id.latencyChart;
      ComposeContainer latencyChart = ViewBindings.findChildViewById(rootView, id);
      if (latencyChart == null) {
        break missingId;
      }

      id = R.id.latencyChartEmpty;
      TextView latencyChartEmpty = ViewBindings.findChildViewById(rootView, id);
      if (latencyChartEmpty == null) {
        break missingId;
      }

      id = R.id.latencyChartLoader;
      View latencyChartLoader = ViewBindings.findChildViewById(rootView, id);
      if (latencyChartLoader == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_latencyChartLoader = LayoutLoadingBinding.bind(latencyChartLoader);

      id = R.id.latencyChartTitle;
      TextView latencyChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (latencyChartTitle == null) {
        break missingId;
      }

      id = R.id.latencyLegend;
      ComposeView latencyLegend = ViewBindings.findChildViewById(rootView, id);
      if (latencyLegend == null) {
        break missingId;
      }

      id = R.id.packetLossChart;
      ComposeContainer packetLossChart = ViewBindings.findChildViewById(rootView, id);
      if (packetLossChart == null) {
        break missingId;
      }

      id = R.id.packetLossChartEmpty;
      TextView packetLossChartEmpty = ViewBindings.findChildViewById(rootView, id);
      if (packetLossChartEmpty == null) {
        break missingId;
      }

      id = R.id.packetLossChartLoader;
      View packetLossChartLoader = ViewBindings.findChildViewById(rootView, id);
      if (packetLossChartLoader == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_packetLossChartLoader = LayoutLoadingBinding.bind(packetLossChartLoader);

      id = R.id.packetLossChartTitle;
      TextView packetLossChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (packetLossChartTitle == null) {
        break missingId;
      }

      id = R.id.packetLossLegend;
      ComposeView packetLossLegend = ViewBindings.findChildViewById(rootView, id);
      if (packetLossLegend == null) {
        break missingId;
      }

      // The root is cast rather than searched for, and a root that is not a LinearLayout fails
      // here with ClassCastException even though every lookup passed.
      return new NetworkGraphViewBinding((LinearLayout) rootView, availabilityChart,
          availabilityChartEmpty, binding_availabilityChartLoader, availabilityChartTablet,
          availabilityLegend, latencyChart, latencyChartEmpty, binding_latencyChartLoader,
          latencyChartTitle, latencyLegend, packetLossChart, packetLossChartEmpty,
          binding_packetLossChartLoader, packetLossChartTitle, packetLossLegend);
    }
    // The numeric id becomes its package:type/name form, e.g.
    // "com.calvodex.opm:id/latencyChart".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a NullPointerException whose message names the missing view, and no partial
    // binding escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
