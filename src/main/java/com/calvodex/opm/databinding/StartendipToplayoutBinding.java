/*
 * Binds the startendip_toplayout tree: a LinearLayout root holding a RobotoEditText and a second
 * LinearLayout, both found by id. The inflate overloads feed bind, which checks the two children
 * in order and throws naming the first one that is absent.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoEditText;

public final class StartendipToplayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout toplayout;

  @NonNull
  public final RobotoEditText topviewCommunity;

  @NonNull
  public final LinearLayout transparentview;

  private StartendipToplayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout toplayout, @NonNull RobotoEditText topviewCommunity,
      @NonNull LinearLayout transparentview) {
    this.rootView = rootView;
    this.toplayout = toplayout;
    this.topviewCommunity = topviewCommunity;
    this.transparentview = transparentview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartendipToplayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartendipToplayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.startendip_toplayout, parent, false);
    // The parent was used only for layout params above, so it must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartendipToplayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The toplayout field is the root itself, not a child, so it is cast rather than searched. A
      // root that is not a LinearLayout throws ClassCastException before any lookup runs.
      LinearLayout toplayout = (LinearLayout) rootView;

      id = R.id.topview_community;
      RobotoEditText topviewCommunity = ViewBindings.findChildViewById(rootView, id);
      if (topviewCommunity == null) {
        break missingId;
      }

      // This is reached only when topview_community was found. A null here leaves id at
      // R.id.transparentview, and the message after the block reports that name.
      id = R.id.transparentview;
      LinearLayout transparentview = ViewBindings.findChildViewById(rootView, id);
      if (transparentview == null) {
        break missingId;
      }

      return new StartendipToplayoutBinding((LinearLayout) rootView, toplayout, topviewCommunity,
          transparentview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
