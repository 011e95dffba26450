/*
 * Holds typed references to the nfa_inventory_filter layout, a LinearLayout root with an androidx
 * Toolbar, text views, two row layouts, a divider and two MonserratSemiBoldTextView items. inflate
 * produces the tree unattached, adds it to a parent when asked, and passes it to bind. bind finds
 * eight children by id in field order and throws NullPointerException naming the first absent one.
 * flowFilter is the root itself, so the same LinearLayout is held in both flowFilter and the
 * private rootView.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.MonserratSemiBoldTextView;

public final class NfaInventoryFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceGroup;

  @NonNull
  public final TextView devices;

  /**
   * Typed only as View, so a view of any class with this id is accepted and no cast can fail for
   * it.
   */
  @NonNull
  public final View divider6;

  @NonNull
  public final MonserratSemiBoldTextView filterApply;

  @NonNull
  public final LinearLayout filterByDevice;

  @NonNull
  public final LinearLayout filterByDevicegroup;

  @NonNull
  public final MonserratSemiBoldTextView filterReset;

  @NonNull
  public final LinearLayout flowFilter;

  /**
   * This is the androidx Toolbar class. A platform android.widget.Toolbar carrying tool_bar would
   * fail the implicit cast in bind.
   */
  @NonNull
  public final Toolbar toolBar;

  private NfaInventoryFilterBinding(@NonNull LinearLayout rootView, @NonNull TextView deviceGroup,
      @NonNull TextView devices, @NonNull View divider6, @NonNull MonserratSemiBoldTextView filterApply,
      @NonNull LinearLayout filterByDevice, @NonNull LinearLayout filterByDevicegroup,
      @NonNull MonserratSemiBoldTextView filterReset, @NonNull LinearLayout flowFilter,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.deviceGroup = deviceGroup;
    this.devices = devices;
    this.divider6 = divider6;
    this.filterApply = filterApply;
    this.filterByDevice = filterByDevice;
    this.filterByDevicegroup = filterByDevicegroup;
    this.filterReset = filterReset;
    this.flowFilter = flowFilter;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NfaInventoryFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are dropped and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfaInventoryFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate gets false so it returns the LinearLayout root; passing true would return the parent
    // and break the cast in bind.
    View root = inflater.inflate(R.layout.nfa_inventory_filter, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null here or addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaInventoryFilterBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      id = R.id.device_group;
      TextView deviceGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceGroup == null) {
        break missingId;
      }

      id = R.id.devices;
      TextView devices = ViewBindings.findChildViewById(rootView, id);
      if (devices == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.filter_apply;
      // The inferred generic return is cast to MonserratSemiBoldTextView, so a plain TextView with
      // this id raises ClassCastException rather than the missing-id error.
      MonserratSemiBoldTextView filterApply = ViewBindings.findChildViewById(rootView, id);
      if (filterApply == null) {
        break missingId;
      }

      id = R.id.filter_by_device;
      LinearLayout filterByDevice = ViewBindings.findChildViewById(rootView, id);
      if (filterByDevice == null) {
        break missingId;
      }

      id = R.id.filter_by_devicegroup;
      LinearLayout filterByDevicegroup = ViewBindings.findChildViewById(rootView, id);
      if (filterByDevicegroup == null) {
        break missingId;
      }

      id = R.id.filter_reset;
      MonserratSemiBoldTextView filterReset = ViewBindings.findChildViewById(rootView, id);
      if (filterReset == null) {
        break missingId;
      }

      // The root is taken directly because findChildViewById does not match the view it starts
      // from. The cast runs after filter_reset, so a non-LinearLayout root fails only once the
      // first seven ids are found.
      LinearLayout flowFilter = (LinearLayout) rootView;

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new NfaInventoryFilterBinding((LinearLayout) rootView, deviceGroup, devices, divider6,
          filterApply, filterByDevice, filterByDevicegroup, filterReset, flowFilter, toolBar);
    }
    // Example: if divider6 is absent, id is R.id.divider6 and filter_apply onward are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
