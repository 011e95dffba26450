/*
 * Binds the nfa_interface_table_listview layout, a CardView holding an icon and three text views.
 * inflate creates the view unattached and optionally adds it to a parent, then passes it to bind.
 * bind checks four children in order and throws on the first one that is absent. chartLayout and
 * the private root refer to the same CardView object.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class NfaInterfaceTableListviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as getRoot(). bind casts the root rather than searching for it, because
   * findChildViewById looks only below the view it is given.
   */
  @NonNull
  public final CardView chartLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView inTraffic;

  @NonNull
  public final TextView interfaceName;

  @NonNull
  public final TextView outTraffic;

  private NfaInterfaceTableListviewBinding(@NonNull CardView rootView,
      @NonNull CardView chartLayout, @NonNull ImageView icon, @NonNull TextView inTraffic,
      @NonNull TextView interfaceName, @NonNull TextView outTraffic) {
    this.rootView = rootView;
    this.chartLayout = chartLayout;
    this.icon = icon;
    this.inTraffic = inTraffic;
    this.interfaceName = interfaceName;
    this.outTraffic = outTraffic;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NfaInterfaceTableListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfaInterfaceTableListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nfa_interface_table_listview, parent, false);
    // The view was inflated unattached, so bind receives the CardView and not the parent. A null
    // parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaInterfaceTableListviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CardView fails with
      // ClassCastException before any child is checked.
      CardView chartLayout = (CardView) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.in_traffic;
      TextView inTraffic = ViewBindings.findChildViewById(rootView, id);
      if (inTraffic == null) {
        break missingId;
      }

      id = R.id.interface_name;
      TextView interfaceName = ViewBindings.findChildViewById(rootView, id);
      if (interfaceName == null) {
        break missingId;
      }

      id = R.id.out_traffic;
      TextView outTraffic = ViewBindings.findChildViewById(rootView, id);
      if (outTraffic == null) {
        break missingId;
      }

      return new NfaInterfaceTableListviewBinding((CardView) rootView, chartLayout, icon, inTraffic,
          interfaceName, outTraffic);
    }
    // Turns the last id tried into its full resource name, for example
    // com.calvodex.opm:id/icon, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
