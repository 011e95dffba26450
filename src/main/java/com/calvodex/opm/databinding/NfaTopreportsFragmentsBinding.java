/*
 * Gives typed access to the views of the nfa_topreports_fragments layout, rooted at an
 * ActionBarRefreshLayout that getRoot returns and that is also exposed as reportsPtr. bind looks
 * up the child views in field order inside a labelled block. The first lookup that returns null
 * breaks out and leaves its id in id, so the thrown NullPointerException names that resource.
 * inflate only inflates the layout detached, optionally adds it to the parent, and hands the
 * result to bind.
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

public final class NfaTopreportsFragmentsBinding implements ViewBinding {
  @NonNull
  private final ActionBarRefreshLayout rootView;

  @NonNull
  public final LinearLayout belowspinnerlayout;

  @NonNull
  public final LinearLayout compositespinner;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ListView reportsList;

  @NonNull
  public final ActionBarRefreshLayout reportsPtr;

  @NonNull
  public final FrameLayout transparentLayout;

  private NfaTopreportsFragmentsBinding(@NonNull ActionBarRefreshLayout rootView,
      @NonNull LinearLayout belowspinnerlayout, @NonNull LinearLayout compositespinner,
      @NonNull RelativeLayout relativeLayout, @NonNull ListView reportsList,
      @NonNull ActionBarRefreshLayout reportsPtr, @NonNull FrameLayout transparentLayout) {
    this.rootView = rootView;
    this.belowspinnerlayout = belowspinnerlayout;
    this.compositespinner = compositespinner;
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
  public static NfaTopreportsFragmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfaTopreportsFragmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off during inflation so root is the layout root rather than the parent.
    // Adding it by hand afterwards gives the same tree.
    View root = inflater.inflate(R.layout.nfa_topreports_fragments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaTopreportsFragmentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id before its lookup. For example, a layout lacking reports_list leaves id
      // equal to R.id.reports_list when the block is left.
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

      // reportsPtr is the root view itself, so it needs no lookup and has no missing-id check. A
      // root of another type throws ClassCastException instead.
      ActionBarRefreshLayout reportsPtr = (ActionBarRefreshLayout) rootView;

      id = R.id.transparentLayout;
      FrameLayout transparentLayout = ViewBindings.findChildViewById(rootView, id);
      if (transparentLayout == null) {
        break missingId;
      }

      return new NfaTopreportsFragmentsBinding((ActionBarRefreshLayout) rootView,
          belowspinnerlayout, compositespinner, relativeLayout, reportsList, reportsPtr,
          transparentLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
