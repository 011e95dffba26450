/*
 * Binds the nfa_devicetree_details_list layout, a CardView root with five TextViews and three
 * LinearLayout wrappers. The root doubles as acardView and is taken by cast, while the eight
 * children are found by id. Every inflate call ends in bind. bind either returns an instance with
 * every field set or throws naming the first missing id.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class NfaDevicetreeDetailsListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as the root, kept so callers can reach the card through a public field.
   */
  @NonNull
  public final CardView acardView;

  @NonNull
  public final TextView category;

  @NonNull
  public final LinearLayout countLayout;

  @NonNull
  public final TextView deviceIp;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final LinearLayout deviceNameLayout;

  @NonNull
  public final TextView flowCount;

  @NonNull
  public final TextView interfaceCount;

  @NonNull
  public final LinearLayout ipaddressLayout;

  /**
   * Only bind calls this, passing the root twice: once as rootView and once as acardView.
   */
  private NfaDevicetreeDetailsListBinding(@NonNull CardView rootView, @NonNull CardView acardView,
      @NonNull TextView category, @NonNull LinearLayout countLayout, @NonNull TextView deviceIp,
      @NonNull TextView deviceName, @NonNull LinearLayout deviceNameLayout,
      @NonNull TextView flowCount, @NonNull TextView interfaceCount,
      @NonNull LinearLayout ipaddressLayout) {
    this.rootView = rootView;
    this.acardView = acardView;
    this.category = category;
    this.countLayout = countLayout;
    this.deviceIp = deviceIp;
    this.deviceName = deviceName;
    this.deviceNameLayout = deviceNameLayout;
    this.flowCount = flowCount;
    this.interfaceCount = interfaceCount;
    this.ipaddressLayout = ipaddressLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NfaDevicetreeDetailsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfaDevicetreeDetailsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the result is the inflated card, which bind expects. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.nfa_devicetree_details_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaDevicetreeDetailsListBinding bind(@NonNull View rootView) {
    // Cast rather than looked up because findChildViewById examines only descendants; a root that
    // is not a CardView throws ClassCastException before any id is checked.
    CardView acardView = (CardView) rootView;

    int id;
    // Eight lookups follow, each setting id before searching. Example: with device_ip missing,
    // category and count_layout are found, the block breaks with id equal to R.id.device_ip, and
    // the five later ids are never searched.
    missingId: {
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.count_layout;
      LinearLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.device_ip;
      TextView deviceIp = ViewBindings.findChildViewById(rootView, id);
      if (deviceIp == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_name_layout;
      LinearLayout deviceNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameLayout == null) {
        break missingId;
      }

      id = R.id.flow_count;
      TextView flowCount = ViewBindings.findChildViewById(rootView, id);
      if (flowCount == null) {
        break missingId;
      }

      id = R.id.interface_count;
      TextView interfaceCount = ViewBindings.findChildViewById(rootView, id);
      if (interfaceCount == null) {
        break missingId;
      }

      id = R.id.ipaddress_layout;
      LinearLayout ipaddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (ipaddressLayout == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed, so every field of the new instance is
      // non-null.
      return new NfaDevicetreeDetailsListBinding((CardView) rootView, acardView, category,
          countLayout, deviceIp, deviceName, deviceNameLayout, flowCount, interfaceCount,
          ipaddressLayout);
    }
    // The message carries the resource name of the failed id, so the absent view can be located in
    // the layout by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
