/*
 * Gives typed, final references to the children of the inventory_fragment_v12 layout, so callers
 * do not need repeated id lookups. Both inflate overloads end in bind. bind checks each required
 * child in turn and throws if any is absent, so a constructed object always holds a full set of
 * non-null views.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

public final class InventoryFragmentV12Binding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView deviceRecyclerList;

  @NonNull
  public final EmptyViewBinding emptyView;

  @NonNull
  public final FloatingActionButton filterFab;

  @NonNull
  public final ImageView movetotopText;

  @NonNull
  public final LinearLayout recyclerLayout;

  @NonNull
  public final ActionBarRefreshLayout swipetorefresh;

  private InventoryFragmentV12Binding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView deviceRecyclerList, @NonNull EmptyViewBinding emptyView,
      @NonNull FloatingActionButton filterFab, @NonNull ImageView movetotopText,
      @NonNull LinearLayout recyclerLayout, @NonNull ActionBarRefreshLayout swipetorefresh) {
    this.rootView = rootView;
    this.deviceRecyclerList = deviceRecyclerList;
    this.emptyView = emptyView;
    this.filterFab = filterFab;
    this.movetotopText = movetotopText;
    this.recyclerLayout = recyclerLayout;
    this.swipetorefresh = swipetorefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InventoryFragmentV12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InventoryFragmentV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params, and attaching happens
    // separately. That lets parent be null when attachToParent is false. With attachToParent true,
    // a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.inventory_fragment_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InventoryFragmentV12Binding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A lookup that finds nothing breaks out of this labelled block, so the code after the block
    // runs only on failure. Checks go in field order, so only the first absent id is reported.
    missingId: {
      id = R.id.device_recycler_list;
      RecyclerView deviceRecyclerList = ViewBindings.findChildViewById(rootView, id);
      if (deviceRecyclerList == null) {
        break missingId;
      }

      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The included layout's root is wrapped in its own binding right away, before later ids are
      // checked. Any exception from that call propagates as is.
      EmptyViewBinding binding_emptyView = EmptyViewBinding.bind(emptyView);

      id = R.id.filter_fab;
      FloatingActionButton filterFab = ViewBindings.findChildViewById(rootView, id);
      if (filterFab == null) {
        break missingId;
      }

      id = R.id.movetotop_text;
      ImageView movetotopText = ViewBindings.findChildViewById(rootView, id);
      if (movetotopText == null) {
        break missingId;
      }

      id = R.id.recycler_layout;
      LinearLayout recyclerLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLayout == null) {
        break missingId;
      }

      id = R.id.swipetorefresh;
      ActionBarRefreshLayout swipetorefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipetorefresh == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout. Any other root type throws
      // ClassCastException even when every child was found.
      return new InventoryFragmentV12Binding((CoordinatorLayout) rootView, deviceRecyclerList,
          binding_emptyView, filterFab, movetotopText, recyclerLayout, swipetorefresh);
    }
    // getResourceName turns the int id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
