/*
 * Binds the device_list layout, whose ConstraintLayout root holds two text views and a guideline.
 * inflate creates the tree and forwards it to bind. bind checks the three children in the order
 * name, type, guideline and throws a NullPointerException naming the first absent id. Otherwise it
 * returns a holder whose fields stay fixed for its lifetime.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class DeviceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceType;

  @NonNull
  public final Guideline guideline2;

  private DeviceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView deviceName,
      @NonNull TextView deviceType, @NonNull Guideline guideline2) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.deviceName = deviceName;
    this.deviceType = deviceType;
    this.guideline2 = guideline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_list, parent, false);
    // The view is added before bind runs, so if bind throws the view still stays attached to
    // parent. A null parent here throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root itself is used as this view, so no lookup is done for it. A root of another type
      // fails here with ClassCastException before any child is checked.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_type;
      TextView deviceType = ViewBindings.findChildViewById(rootView, id);
      if (deviceType == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      return new DeviceListBinding((ConstraintLayout) rootView, constraintLayout, deviceName,
          deviceType, guideline2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
