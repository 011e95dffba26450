/*
 * Binds the inventory_details layout under a LinearLayout root: an empty-state include, a loading
 * include, a ViewPager and a TabLayout. bind first resolves the two includes, wrapping each in its
 * own binding class, and then resolves the pager and the tabs. It throws with the name of the
 * first id not found.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;

public final class InventoryDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the include with id emptyViewDevices using EmptyInventoryBinding, unlike the WLAN page,
   * which uses EmptyViewBinding.
   */
  @NonNull
  public final EmptyInventoryBinding emptyViewDevices;

  /**
   * Uses the same LayoutLoadingBinding class as the WLAN client page's loading include.
   */
  @NonNull
  public final LayoutLoadingBinding inventoryLoading;

  @NonNull
  public final ViewPager inventoryPager;

  @NonNull
  public final TabLayout tabs;

  private InventoryDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyInventoryBinding emptyViewDevices,
      @NonNull LayoutLoadingBinding inventoryLoading, @NonNull ViewPager inventoryPager,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.emptyViewDevices = emptyViewDevices;
    this.inventoryLoading = inventoryLoading;
    this.inventoryPager = inventoryPager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InventoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InventoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the parent only supplies layout params; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.inventory_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InventoryDetailsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // id is reassigned before each search, so on a break it identifies the view that was missing.
    missingId: {
      id = R.id.emptyViewDevices;
      // Found as a plain View first; EmptyInventoryBinding.bind runs only once the view is known
      // to be non-null.
      View emptyViewDevices = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewDevices == null) {
        break missingId;
      }
      EmptyInventoryBinding binding_emptyViewDevices = EmptyInventoryBinding.bind(emptyViewDevices);

      id = R.id.inventory_loading;
      View inventoryLoading = ViewBindings.findChildViewById(rootView, id);
      if (inventoryLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_inventoryLoading = LayoutLoadingBinding.bind(inventoryLoading);

      id = R.id.inventory_pager;
      // The generic lookup is cast at assignment, so a non-ViewPager view with this id throws
      // ClassCastException here.
      ViewPager inventoryPager = ViewBindings.findChildViewById(rootView, id);
      if (inventoryPager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; the nested bindings are passed in
      // place of the raw include views.
      return new InventoryDetailsBinding((LinearLayout) rootView, binding_emptyViewDevices,
          binding_inventoryLoading, inventoryPager, tabs);
    }
    // With inventory_pager and tabs both absent, the message names inventory_pager, since it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
