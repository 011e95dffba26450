/*
 * Binds the layout_added_deivce_list_v11 layout, a LinearLayout root with two ImageViews and one
 * RobotoTextViewV11, into a typed holder. inflate creates the views and sends the root to bind.
 * bind resolves add_device_checked, add_device_unchecked and device_name in that order and throws
 * a NullPointerException naming the first one that is absent. The holder only stores the views; it
 * does not tie the checked and unchecked images together, each being a separate view with its own
 * id.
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
import com.calvodex.opm.android.views.RobotoTextViewV11;

public final class LayoutAddedDeivceListV11Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addDeviceChecked;

  @NonNull
  public final ImageView addDeviceUnchecked;

  @NonNull
  public final RobotoTextViewV11 deviceName;

  /**
   * Private, so bind is the only way in, and it calls this only after all three lookups return
   * non-null views.
   */
  private LayoutAddedDeivceListV11Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView addDeviceChecked, @NonNull ImageView addDeviceUnchecked,
      @NonNull RobotoTextViewV11 deviceName) {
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
  public static LayoutAddedDeivceListV11Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is returned detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddedDeivceListV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below rather than the inflater; parent must be non-null
    // when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.layout_added_deivce_list_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddedDeivceListV11Binding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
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
      RobotoTextViewV11 deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new LayoutAddedDeivceListV11Binding((LinearLayout) rootView, addDeviceChecked,
          addDeviceUnchecked, deviceName);
    }
    // If add_device_checked is present but add_device_unchecked is not, id still holds
    // R.id.add_device_unchecked, device_name is never searched, and the message ends with the
    // add_device_unchecked resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
