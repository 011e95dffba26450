/*
 * Holds typed references to the nfa_interfaces_fragment layout, whose root is a ScrollView holding
 * several linear layouts, a relative layout, a frame layout, a title text view and an included
 * empty-state layout. inflate builds the tree unattached, attaches it by hand when asked and
 * passes it to bind. bind resolves nine children by id in field order and casts the root twice. It
 * throws NullPointerException naming the first absent id. scrollView and the private root are the
 * same object, so getRoot() and scrollView return the same view.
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

public final class NfaInterfacesFragmentBinding implements ViewBinding {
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
  public final LinearLayout radiobuttonLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * This field is not looked up by id. bind stores the root itself here, since findChildViewById
   * searches only descendants.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout trafficLinearlayout;

  @NonNull
  public final FrameLayout transparentLayout;

  @NonNull
  public final TextView yaxisTitle;

  private NfaInterfacesFragmentBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout belowspinnerlayout, @NonNull LinearLayout compositespinner,
      @NonNull EmptyInventoryBinding emptyView, @NonNull LinearLayout mainLayout,
      @NonNull LinearLayout radiobuttonLayout, @NonNull RelativeLayout relativeLayout,
      @NonNull ScrollView scrollView, @NonNull LinearLayout trafficLinearlayout,
      @NonNull FrameLayout transparentLayout, @NonNull TextView yaxisTitle) {
    this.rootView = rootView;
    this.belowspinnerlayout = belowspinnerlayout;
    this.compositespinner = compositespinner;
    this.emptyView = emptyView;
    this.mainLayout = mainLayout;
    this.radiobuttonLayout = radiobuttonLayout;
    this.relativeLayout = relativeLayout;
    this.scrollView = scrollView;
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
  public static NfaInterfacesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root's XML layout params are dropped and the view stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfaInterfacesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than the parent; bind
    // depends on receiving that root.
    View root = inflater.inflate(R.layout.nfa_interfaces_fragment, parent, false);
    if (attachToParent) {
      // Attaching is done here after inflation. A null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaInterfacesFragmentBinding bind(@NonNull View rootView) {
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
      // The nested bind runs before main_layout, so any exception from it comes before the
      // remaining ids are checked.
      EmptyInventoryBinding binding_emptyView = EmptyInventoryBinding.bind(emptyView);

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.radiobutton_layout;
      LinearLayout radiobuttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (radiobuttonLayout == null) {
        break missingId;
      }

      id = R.id.relative_layout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // This cast sits between the relative_layout and traffic_linearlayout lookups. A root that
      // is not a ScrollView therefore fails here with ClassCastException, not with a missing-id
      // error.
      ScrollView scrollView = (ScrollView) rootView;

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

      return new NfaInterfacesFragmentBinding((ScrollView) rootView, belowspinnerlayout,
          compositespinner, binding_emptyView, mainLayout, radiobuttonLayout, relativeLayout,
          scrollView, trafficLinearlayout, transparentLayout, yaxisTitle);
    }
    // Example: a layout lacking radiobutton_layout leaves id equal to R.id.radiobutton_layout, and
    // relative_layout and the ids after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
