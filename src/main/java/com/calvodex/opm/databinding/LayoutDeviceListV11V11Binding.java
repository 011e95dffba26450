/*
 * Binds a layout rooted in a FrameLayout that holds a ListView and an ActionBarRefreshLayout. Both
 * inflate overloads funnel into bind, which finds the two children in order, device_list first. It
 * either returns a binding holding both or throws an error naming the first id it could not find.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

public final class LayoutDeviceListV11V11Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView deviceList;

  @NonNull
  public final ActionBarRefreshLayout deviceSwipelayout;

  /**
   * Only bind constructs this, after both lookups succeed.
   */
  private LayoutDeviceListV11V11Binding(@NonNull FrameLayout rootView,
      @NonNull ListView deviceList, @NonNull ActionBarRefreshLayout deviceSwipelayout) {
    this.rootView = rootView;
    this.deviceList = deviceList;
    this.deviceSwipelayout = deviceSwipelayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceListV11V11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching; if attachToParent is true, parent must be non-null and receives
   * the root through addView.
   */
  @NonNull
  public static LayoutDeviceListV11V11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_device_list_v11_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both children are absent the error names device_list, since id is overwritten only after a
   * lookup succeeds.
   */
  @NonNull
  public static LayoutDeviceListV11V11Binding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.device_list;
      ListView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.device_swipelayout;
      ActionBarRefreshLayout deviceSwipelayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceSwipelayout == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a FrameLayout but does contain both
      // children fails with a ClassCastException instead.
      return new LayoutDeviceListV11V11Binding((FrameLayout) rootView, deviceList,
          deviceSwipelayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
