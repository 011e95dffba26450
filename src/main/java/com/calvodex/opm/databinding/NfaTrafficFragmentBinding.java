/*
 * Gives typed access to the views of the nfa_traffic_fragment layout, whose root is a ScrollView.
 * bind looks up eight children in a fixed order and stops at the first that is missing, throwing a
 * NullPointerException that names its id. The emptyView child is an included layout, so it is
 * wrapped in an EmptyInventoryBinding rather than stored as a plain view. Both inflate overloads
 * inflate detached, optionally add the root to the parent, and then bind it.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class NfaTrafficFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout belowspinnerlayout;

  @NonNull
  public final LinearLayout compositespinner;

  @NonNull
  public final EmptyInventoryBinding emptyView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout trafficLinearlayout;

  @NonNull
  public final FrameLayout transparentLayout;

  @NonNull
  public final TextView yaxisTitle;

  private NfaTrafficFragmentBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout belowspinnerlayout, @NonNull LinearLayout compositespinner,
      @NonNull EmptyInventoryBinding emptyView, @NonNull LinearLayout mainLayout,
      @NonNull RelativeLayout relativeLayout, @NonNull LinearLayout trafficLinearlayout,
      @NonNull FrameLayout transparentLayout, @NonNull TextView yaxisTitle) {
    this.rootView = rootView;
    this.belowspinnerlayout = belowspinnerlayout;
    this.compositespinner = compositespinner;
    this.emptyView = emptyView;
    this.mainLayout = mainLayout;
    this.relativeLayout = relativeLayout;
    this.trafficLinearlayout = trafficLinearlayout;
    this.transparentLayout = transparentLayout;
    this.yaxisTitle = yaxisTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NfaTrafficFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfaTrafficFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated layout root as the result, which bind later casts to
    // ScrollView. With attachToParent true the parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.nfa_traffic_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaTrafficFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.belowspinnerlayout;
      LinearLayout belowspinnerlayout = ViewBindings.findChildViewById(rootView, id);
      if (belowspinnerlayout == null) {
        break missingId;
      }

      id = R.id.compositespinner;
      LinearLayout compositespinner = ViewBindings.findChildViewById(rootView, id);
      if (compositespinner == null) {
        break missingId;
      }

      id = R.id.emptyView;
      // The found view is handed to EmptyInventoryBinding.bind and only the resulting binding is
      // stored. This happens before main_layout is looked up.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      EmptyInventoryBinding binding_emptyView = EmptyInventoryBinding.bind(emptyView);

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.relative_layout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.traffic_linearlayout;
      LinearLayout trafficLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (trafficLinearlayout == null) {
        break missingId;
      }

      id = R.id.transparentLayout;
      FrameLayout transparentLayout = ViewBindings.findChildViewById(rootView, id);
      if (transparentLayout == null) {
        break missingId;
      }

      // yaxis_title is checked last. If both it and, say, relative_layout are missing, the message
      // names relative_layout.
      id = R.id.yaxis_title;
      TextView yaxisTitle = ViewBindings.findChildViewById(rootView, id);
      if (yaxisTitle == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after every lookup has succeeded. A wrong root
      // type therefore shows up as ClassCastException rather than as a missing-view message.
      return new NfaTrafficFragmentBinding((ScrollView) rootView, belowspinnerlayout,
          compositespinner, binding_emptyView, mainLayout, relativeLayout, trafficLinearlayout,
          transparentLayout, yaxisTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
