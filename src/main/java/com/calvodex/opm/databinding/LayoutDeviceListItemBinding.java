/*
 * Binds a row layout, rooted in a RelativeLayout, to fields for its two text views and one image
 * view. inflate loads the row layout and hands it to bind. bind looks up the three children in
 * order and throws an error naming the first absent one. bind can also be called directly on a
 * tree that was inflated elsewhere.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextViewV11;

public final class LayoutDeviceListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoTextViewV11 monDispName;

  @NonNull
  public final RobotoTextViewV11 monIpAddressType;

  @NonNull
  public final ImageView monStatus;

  /**
   * Private; bind is the only caller and supplies views already checked for null.
   */
  private LayoutDeviceListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RobotoTextViewV11 monDispName, @NonNull RobotoTextViewV11 monIpAddressType,
      @NonNull ImageView monStatus) {
    this.rootView = rootView;
    this.monDispName = monDispName;
    this.monIpAddressType = monIpAddressType;
    this.monStatus = monStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls parent.addView
   * directly.
   */
  @NonNull
  public static LayoutDeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_device_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts the root to RelativeLayout, so binding a tree with another root type throws a
   * ClassCastException, but only after all three children are found.
   */
  @NonNull
  public static LayoutDeviceListItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.mon_disp_name;
      RobotoTextViewV11 monDispName = ViewBindings.findChildViewById(rootView, id);
      if (monDispName == null) {
        break missingId;
      }

      id = R.id.mon_ip_address_type;
      RobotoTextViewV11 monIpAddressType = ViewBindings.findChildViewById(rootView, id);
      if (monIpAddressType == null) {
        break missingId;
      }

      id = R.id.mon_status;
      ImageView monStatus = ViewBindings.findChildViewById(rootView, id);
      if (monStatus == null) {
        break missingId;
      }

      return new LayoutDeviceListItemBinding((RelativeLayout) rootView, monDispName,
          monIpAddressType, monStatus);
    }
    // id still holds the failed lookup (for example mon_status when only the image is missing) and
    // is reported by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
