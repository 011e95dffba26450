/*
 * Holds typed references to the views of the nfa_interface_application layout, whose root is a
 * ScrollView. Either inflate overload inflates the layout unattached, adds it to a parent when
 * asked, and hands the new view to bind. bind resolves eight children by id in field order and
 * then calls the private constructor, which sets every final field once. The binding therefore
 * reflects the view tree as it stood at bind time. The included emptyView is kept as its own
 * EmptyInventoryBinding rather than as a plain view.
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

public final class NfaInterfaceApplicationBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to ScrollView only when it builds the
   * instance, so a root of another class passes all eight lookups and then fails with
   * ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout belowspinnerlayout;

  @NonNull
  public final LinearLayout compositespinner;

  /**
   * Holds the binding of the included view with id emptyView, not that view itself.
   */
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

  private NfaInterfaceApplicationBinding(@NonNull ScrollView rootView,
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
  public static NfaInterfaceApplicationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the XML root's layout params are dropped and the view is left unattached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfaInterfaceApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root; with true it would return
    // the parent, and bind would search the wrong view. The parent, when given, still supplies
    // layout params.
    View root = inflater.inflate(R.layout.nfa_interface_application, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaInterfaceApplicationBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, leaves the block with its id.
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
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind runs before main_layout is looked up, so any exception it raises comes
      // before the later ids are tried.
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

      id = R.id.yaxis_title;
      TextView yaxisTitle = ViewBindings.findChildViewById(rootView, id);
      if (yaxisTitle == null) {
        break missingId;
      }

      return new NfaInterfaceApplicationBinding((ScrollView) rootView, belowspinnerlayout,
          compositespinner, binding_emptyView, mainLayout, relativeLayout, trafficLinearlayout,
          transparentLayout, yaxisTitle);
    }
    // Example: if compositespinner is absent, id is still R.id.compositespinner, and main_layout
    // and every later id are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
