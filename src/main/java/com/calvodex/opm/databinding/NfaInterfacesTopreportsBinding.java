/*
 * Binds the nfa_interfaces_topreports layout, whose root is an ActionBarRefreshLayout holding a
 * ListView and several container layouts. inflate creates the tree unattached, adds it to a parent
 * on request and hands it to bind. bind resolves six children by id in field order before building
 * the instance, and throws NullPointerException on the first id it cannot find. reportsPtr holds
 * the root itself, so the same ActionBarRefreshLayout is reachable both as reportsPtr and through
 * getRoot().
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

public final class NfaInterfacesTopreportsBinding implements ViewBinding {
  @NonNull
  private final ActionBarRefreshLayout rootView;

  @NonNull
  public final LinearLayout belowspinnerlayout;

  @NonNull
  public final LinearLayout compositespinner;

  @NonNull
  public final LinearLayout radiobuttonLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Assigned from findChildViewById's inferred generic type. A view with this id that is not a
   * ListView throws ClassCastException at the assignment.
   */
  @NonNull
  public final ListView reportsList;

  /**
   * Holds the root view, not a child. findChildViewById skips the view it is given, so bind casts
   * the root instead of searching for it.
   */
  @NonNull
  public final ActionBarRefreshLayout reportsPtr;

  @NonNull
  public final FrameLayout transparentLayout;

  private NfaInterfacesTopreportsBinding(@NonNull ActionBarRefreshLayout rootView,
      @NonNull LinearLayout belowspinnerlayout, @NonNull LinearLayout compositespinner,
      @NonNull LinearLayout radiobuttonLayout, @NonNull RelativeLayout relativeLayout,
      @NonNull ListView reportsList, @NonNull ActionBarRefreshLayout reportsPtr,
      @NonNull FrameLayout transparentLayout) {
    this.rootView = rootView;
    this.belowspinnerlayout = belowspinnerlayout;
    this.compositespinner = compositespinner;
    this.radiobuttonLayout = radiobuttonLayout;
    this.relativeLayout = relativeLayout;
    this.reportsList = reportsList;
    this.reportsPtr = reportsPtr;
    this.transparentLayout = transparentLayout;
  }

  @Override
  @NonNull
  public ActionBarRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NfaInterfacesTopreportsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root keeps no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfaInterfacesTopreportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the ActionBarRefreshLayout root and not the
    // parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.nfa_interfaces_topreports, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaInterfacesTopreportsBinding bind(@NonNull View rootView) {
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

      id = R.id.reports_list;
      ListView reportsList = ViewBindings.findChildViewById(rootView, id);
      if (reportsList == null) {
        break missingId;
      }

      // This cast comes after reports_list and before transparentLayout. A root of another class
      // fails here even though every earlier id was found.
      ActionBarRefreshLayout reportsPtr = (ActionBarRefreshLayout) rootView;

      id = R.id.transparentLayout;
      FrameLayout transparentLayout = ViewBindings.findChildViewById(rootView, id);
      if (transparentLayout == null) {
        break missingId;
      }

      return new NfaInterfacesTopreportsBinding((ActionBarRefreshLayout) rootView,
          belowspinnerlayout, compositespinner, radiobuttonLayout, relativeLayout, reportsList,
          reportsPtr, transparentLayout);
    }
    // Example: without reports_list, id stays R.id.reports_list, and the root cast and
    // transparentLayout lookup never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
