/*
 * Gives typed, final references to the children of the layout_added_deivce_list layout: two
 * ImageViews and one RobotoTextView under a LinearLayout root. Both inflate overloads end in bind.
 * bind returns an instance only when all three are found, and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextView;

public final class LayoutAddedDeivceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addDeviceChecked;

  @NonNull
  public final ImageView addDeviceUnchecked;

  @NonNull
  public final RobotoTextView deviceName;

  private LayoutAddedDeivceListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addDeviceChecked, @NonNull ImageView addDeviceUnchecked,
      @NonNull RobotoTextView deviceName) {
    this.rootView = rootView;
    this.addDeviceChecked = addDeviceChecked;
    this.addDeviceUnchecked = addDeviceUnchecked;
    this.deviceName = deviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddedDeivceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddedDeivceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and attaching is done below. So a null parent is allowed
    // unless attachToParent is true.
    View root = inflater.inflate(R.layout.layout_added_deivce_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutAddedDeivceListBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Checks run in field order and break out of this labelled block at the first miss, leaving id
    // set to that view for the message.
    missingId: {
      id = R.id.add_device_checked;
      ImageView addDeviceChecked = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceChecked == null) {
        break missingId;
      }

      id = R.id.add_device_unchecked;
      ImageView addDeviceUnchecked = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceUnchecked == null) {
        break missingId;
      }

      id = R.id.device_name;
      RobotoTextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new LayoutAddedDeivceListBinding((LinearLayout) rootView, addDeviceChecked,
          addDeviceUnchecked, deviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
