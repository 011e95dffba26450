/*
 * Binds layout_device_list, whose FrameLayout root contains a ListView and an
 * ActionBarRefreshLayout, and exposes both as fields. inflate produces the root view and passes it
 * to bind, which looks up the two children in a fixed order and either constructs the binding or
 * throws naming the missing id.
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

/**
 * getRoot returns the FrameLayout that callers add to a screen; the two fields are views found
 * beneath it.
 */
@SuppressWarnings("ALL")
public final class LayoutDeviceListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView deviceList;

  @NonNull
  public final ActionBarRefreshLayout deviceSwipelayout;

  private LayoutDeviceListBinding(@NonNull FrameLayout rootView, @NonNull ListView deviceList,
      @NonNull ActionBarRefreshLayout deviceSwipelayout) {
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
  public static LayoutDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attachToParent only controls the addView call that
    // follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // device_list is checked before device_swipelayout, so when both are absent the error names
    // device_list.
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

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new LayoutDeviceListBinding((FrameLayout) rootView, deviceList, deviceSwipelayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
