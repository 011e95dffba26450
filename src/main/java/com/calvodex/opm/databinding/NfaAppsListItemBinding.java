/*
 * Binds the nfa_apps_list_item layout, a CardView root with three TextViews and a LinearLayout.
 * bind takes the root itself as the card and finds the four children by id. It throws with the
 * name of the first missing id, and each inflate overload funnels into it.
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

public final class NfaAppsListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The very same object as rootView, exposed publicly since the root field is private.
   */
  @NonNull
  public final CardView acardView;

  @NonNull
  public final TextView appTrafficLabel;

  @NonNull
  public final TextView appsTraffic;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final LinearLayout textC;

  private NfaAppsListItemBinding(@NonNull CardView rootView, @NonNull CardView acardView,
      @NonNull TextView appTrafficLabel, @NonNull TextView appsTraffic,
      @NonNull TextView deviceName, @NonNull LinearLayout textC) {
    this.rootView = rootView;
    this.acardView = acardView;
    this.appTrafficLabel = appTrafficLabel;
    this.appsTraffic = appsTraffic;
    this.deviceName = deviceName;
    this.textC = textC;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NfaAppsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfaAppsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nfa_apps_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaAppsListItemBinding bind(@NonNull View rootView) {
    // findChildViewById searches only below the given view, so the card, being the root, is taken
    // by cast. This cast runs before any lookup, so a root that is not a CardView fails with
    // ClassCastException at once.
    CardView acardView = (CardView) rootView;

    int id;
    // The four lookups run in this order; the first to return null leaves its id in id and skips
    // the rest.
    missingId: {
      id = R.id.app_traffic_label;
      TextView appTrafficLabel = ViewBindings.findChildViewById(rootView, id);
      if (appTrafficLabel == null) {
        break missingId;
      }

      id = R.id.apps_traffic;
      TextView appsTraffic = ViewBindings.findChildViewById(rootView, id);
      if (appsTraffic == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.text_c;
      LinearLayout textC = ViewBindings.findChildViewById(rootView, id);
      if (textC == null) {
        break missingId;
      }

      // Both the root and acardView arguments are the same view; this second cast cannot fail once
      // the first has succeeded.
      return new NfaAppsListItemBinding((CardView) rootView, acardView, appTrafficLabel, appsTraffic,
          deviceName, textC);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
