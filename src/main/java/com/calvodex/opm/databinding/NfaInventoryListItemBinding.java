/*
 * Holds typed references to the nfa_inventory_list_item layout, a CardView containing text views
 * and the linear layouts that group them. inflate builds the view unattached, optionally adds it
 * to a parent, and passes it to bind. bind casts the root first, then resolves eleven children by
 * id in field order. It throws NullPointerException naming the first absent id, and only after all
 * eleven are found does it call the private constructor. acardView and the private root are the
 * same CardView object.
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

public final class NfaInventoryListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as getRoot(). It is set by casting the root, because findChildViewById only
   * searches below the view it is given.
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

  @NonNull
  public final TextView utilInTextview;

  @NonNull
  public final LinearLayout utilLayout;

  @NonNull
  public final TextView utilOutTextview;

  /**
   * Only stores references. Every presence and type check happens in bind, the sole caller of this
   * private constructor.
   */
  private NfaInventoryListItemBinding(@NonNull CardView rootView, @NonNull CardView acardView,
      @NonNull TextView category, @NonNull LinearLayout countLayout, @NonNull TextView deviceIp,
      @NonNull TextView deviceName, @NonNull LinearLayout deviceNameLayout,
      @NonNull TextView flowCount, @NonNull TextView interfaceCount,
      @NonNull LinearLayout ipaddressLayout, @NonNull TextView utilInTextview,
      @NonNull LinearLayout utilLayout, @NonNull TextView utilOutTextview) {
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
    this.utilInTextview = utilInTextview;
    this.utilLayout = utilLayout;
    this.utilOutTextview = utilOutTextview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NfaInventoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout params are dropped and the view stays unattached,
    // leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfaInventoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate gets false so it returns the CardView itself; with true it would return the parent,
    // and the cast in bind would fail.
    View root = inflater.inflate(R.layout.nfa_inventory_list_item, parent, false);
    // Attaching happens here by hand. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaInventoryListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CardView fails with
      // ClassCastException and never reaches the missing-id message.
      CardView acardView = (CardView) rootView;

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

      // Each lookup also casts to the declared type. A view with util_in_textview that is not a
      // TextView throws ClassCastException here, not NullPointerException.
      id = R.id.util_in_textview;
      TextView utilInTextview = ViewBindings.findChildViewById(rootView, id);
      if (utilInTextview == null) {
        break missingId;
      }

      id = R.id.util_layout;
      LinearLayout utilLayout = ViewBindings.findChildViewById(rootView, id);
      if (utilLayout == null) {
        break missingId;
      }

      id = R.id.util_out_textview;
      TextView utilOutTextview = ViewBindings.findChildViewById(rootView, id);
      if (utilOutTextview == null) {
        break missingId;
      }

      return new NfaInventoryListItemBinding((CardView) rootView, acardView, category, countLayout,
          deviceIp, deviceName, deviceNameLayout, flowCount, interfaceCount, ipaddressLayout,
          utilInTextview, utilLayout, utilOutTextview);
    }
    // Example: if device_ip is absent, id stays R.id.device_ip after category and count_layout
    // were found, and device_name onward are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
