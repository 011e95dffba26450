/*
 * Binds a bottom sheet layout whose LinearLayout root also serves as the bottomSheet field. The
 * root holds a close ImageView, a ViewPager for graph pages and a TabLayout. bind takes the root
 * by cast, then looks up three children in order, throwing with the resource name of the first one
 * missing. Both inflate overloads end in bind, so every entry point enforces the same checks.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;

public final class AvailabilityBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, exposed as a public field as well as through getRoot.
   */
  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final ImageView closeBottomSheet;

  @NonNull
  public final ViewPager graphListPager;

  @NonNull
  public final TabLayout tabs;

  private AvailabilityBottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull ImageView closeBottomSheet,
      @NonNull ViewPager graphListPager, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.closeBottomSheet = closeBottomSheet;
    this.graphListPager = graphListPager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailabilityBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailabilityBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. Attaching is done by the explicit
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.availability_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailabilityBottomsheetBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view, leaving its ID in id.
    int id;
    missingId: {
      // The root is cast, not searched for, so no id is set for it and it can never be the view
      // named in the error. A root of another class throws ClassCastException here.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      id = R.id.closeBottomSheet;
      ImageView closeBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeBottomSheet == null) {
        break missingId;
      }

      id = R.id.graph_list_pager;
      ViewPager graphListPager = ViewBindings.findChildViewById(rootView, id);
      if (graphListPager == null) {
        break missingId;
      }

      id = R.id.tabs;
      // Checked last, so if both graph_list_pager and tabs are absent, the message names
      // graph_list_pager.
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new AvailabilityBottomsheetBinding((LinearLayout) rootView, bottomSheet,
          closeBottomSheet, graphListPager, tabs);
    }
    // Reached only through a break, with id holding the last ID assigned before it. That is always
    // one of the three child IDs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
