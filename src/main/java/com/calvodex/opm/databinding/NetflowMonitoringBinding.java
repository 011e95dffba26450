/*
 * Binds the netflow_monitoring layout, a FrameLayout root containing a RecyclerView and an
 * ActionBarRefreshLayout, to typed fields. inflate creates the tree, and bind finds both children
 * by ID, throwing with the resource name of the first one absent. The resulting object's fields
 * never change.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

/**
 * The binding holds views only; setting an adapter on monitorRecycler or a listener on
 * swipeToRefresh is left to whoever obtains it.
 */
public final class NetflowMonitoringBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView monitorRecycler;

  @NonNull
  public final ActionBarRefreshLayout swipeToRefresh;

  private NetflowMonitoringBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView monitorRecycler, @NonNull ActionBarRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.monitorRecycler = monitorRecycler;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetflowMonitoringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetflowMonitoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.netflow_monitoring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * monitor_recycler is searched for before swipe_to_refresh, and the root is cast to FrameLayout
   * only after both are found.
   */
  @NonNull
  public static NetflowMonitoringBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.monitor_recycler;
      RecyclerView monitorRecycler = ViewBindings.findChildViewById(rootView, id);
      if (monitorRecycler == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh;
      ActionBarRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      return new NetflowMonitoringBinding((FrameLayout) rootView, monitorRecycler, swipeToRefresh);
    }
    // Builds the message from the resource name, so when swipe_to_refresh is absent the exception
    // text names that entry rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
