/*
 * Binds the fragment_monitoring layout: a CoordinatorLayout root with a refresh layout, an
 * extended floating action button and a RecyclerView. inflate creates the tree and passes it to
 * bind, which finds the three views by id. bind builds the binding only if all three are present
 * and otherwise throws, naming the first missing one.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

public final class FragmentMonitoringBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ActionBarRefreshLayout dashSwipelayout;

  @NonNull
  public final ExtendedFloatingActionButton fabAddMonitor;

  @NonNull
  public final RecyclerView monitorRecycler;

  private FragmentMonitoringBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActionBarRefreshLayout dashSwipelayout,
      @NonNull ExtendedFloatingActionButton fabAddMonitor,
      @NonNull RecyclerView monitorRecycler) {
    this.rootView = rootView;
    this.dashSwipelayout = dashSwipelayout;
    this.fabAddMonitor = fabAddMonitor;
    this.monitorRecycler = monitorRecycler;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonitoringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonitoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, and the root is attached by hand below. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_monitoring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonitoringBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and its ID is reported below.
    int id;
    // Checks run in the order refresh layout, button, list. For example, if fab_add_monitor is
    // missing, id holds R.id.fab_add_monitor at the break and the list is not searched.
    missingId: {
      id = R.id.dash_swipelayout;
      ActionBarRefreshLayout dashSwipelayout = ViewBindings.findChildViewById(rootView, id);
      if (dashSwipelayout == null) {
        break missingId;
      }

      id = R.id.fab_add_monitor;
      ExtendedFloatingActionButton fabAddMonitor = ViewBindings.findChildViewById(rootView, id);
      if (fabAddMonitor == null) {
        break missingId;
      }

      id = R.id.monitor_recycler;
      RecyclerView monitorRecycler = ViewBindings.findChildViewById(rootView, id);
      if (monitorRecycler == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a CoordinatorLayout.
      return new FragmentMonitoringBinding((CoordinatorLayout) rootView, dashSwipelayout,
          fabAddMonitor, monitorRecycler);
    }
    // id holds the last lookup tried, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
