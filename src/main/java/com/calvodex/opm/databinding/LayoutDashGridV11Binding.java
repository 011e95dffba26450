/*
 * Binds the dashboard grid screen, whose root is a DrawerLayout holding a grid, a refresh layout,
 * a list, a LinearLayout and two included empty-state layouts. inflate builds the tree and calls
 * bind. bind looks up each child by id in field order and wraps the view found for each of the two
 * included layouts in its own EmptyViewV11Binding. The root is exposed twice, through getRoot and
 * as drawerLayout.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

/**
 * A view binding class for the layout file R.layout.layout_dash_grid_v11.
 * This class allows type-safe access to views defined in the layout file.
 */
public final class LayoutDashGridV11Binding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final GridView dashGridView;

  @NonNull
  public final ActionBarRefreshLayout dashSwipelayout;

  @NonNull
  public final ListView deviceCatgListview;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * These are nested bindings for the two included views. Each wraps a different view, though both
   * use the same binding type.
   */
  @NonNull
  public final EmptyViewV11Binding emptyView;

  @NonNull
  public final EmptyViewV11Binding emptyViewDevice;

  @NonNull
  public final LinearLayout layout;

  private LayoutDashGridV11Binding(@NonNull DrawerLayout rootView, @NonNull GridView dashGridView,
      @NonNull ActionBarRefreshLayout dashSwipelayout, @NonNull ListView deviceCatgListview,
      @NonNull DrawerLayout drawerLayout, @NonNull EmptyViewV11Binding emptyView,
      @NonNull EmptyViewV11Binding emptyViewDevice, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.dashGridView = dashGridView;
    this.dashSwipelayout = dashSwipelayout;
    this.deviceCatgListview = deviceCatgListview;
    this.drawerLayout = drawerLayout;
    this.emptyView = emptyView;
    this.emptyViewDevice = emptyViewDevice;
    this.layout = layout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDashGridV11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDashGridV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the DrawerLayout root itself, and parent only
    // informs the layout params. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_dash_grid_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDashGridV11Binding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.dash_grid_view;
      GridView dashGridView = ViewBindings.findChildViewById(rootView, id);
      if (dashGridView == null) {
        break missingId;
      }

      id = R.id.dash_swipelayout;
      ActionBarRefreshLayout dashSwipelayout = ViewBindings.findChildViewById(rootView, id);
      if (dashSwipelayout == null) {
        break missingId;
      }

      id = R.id.device_catg_listview;
      ListView deviceCatgListview = ViewBindings.findChildViewById(rootView, id);
      if (deviceCatgListview == null) {
        break missingId;
      }

      // drawerLayout is the root itself, so it needs no lookup or null check. The cast fails with
      // ClassCastException if the root is another type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The found view is handed to EmptyViewV11Binding.bind before the next lookup runs, so
      // anything that call throws propagates from here.
      EmptyViewV11Binding binding_emptyView = EmptyViewV11Binding.bind(emptyView);

      id = R.id.emptyViewDevice;
      View emptyViewDevice = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewDevice == null) {
        break missingId;
      }
      EmptyViewV11Binding binding_emptyViewDevice = EmptyViewV11Binding.bind(emptyViewDevice);

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The root argument and drawerLayout are the same object, and the nested bindings are passed
      // in place of the raw included views.
      return new LayoutDashGridV11Binding((DrawerLayout) rootView, dashGridView, dashSwipelayout,
          deviceCatgListview, drawerLayout, binding_emptyView, binding_emptyViewDevice, layout);
    }
    // id names the first missing child; for example, it is emptyViewDevice when the grid, refresh
    // layout, list and first empty view were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
