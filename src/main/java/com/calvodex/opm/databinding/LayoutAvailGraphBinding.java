/*
 * Gives typed access to the two children of the layout_avail_graph resource, a ViewPager and a
 * TabLayout under a LinearLayout root. inflate builds the tree and hands it to bind, which finds
 * both by id and throws, naming the missing id, if either is absent. Nothing in this class links
 * the tabs to the pager.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;

public final class LayoutAvailGraphBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager graphListPager;

  @NonNull
  public final TabLayout tabLayout;

  private LayoutAvailGraphBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager graphListPager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.graphListPager = graphListPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvailGraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAvailGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on; the inflater only uses parent for layout params, and the
    // addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_avail_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAvailGraphBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checked first, so if both children are absent the message names graph_list_pager.
      id = R.id.graph_list_pager;
      ViewPager graphListPager = ViewBindings.findChildViewById(rootView, id);
      if (graphListPager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another class throws ClassCastException after
      // both lookups succeed.
      return new LayoutAvailGraphBinding((LinearLayout) rootView, graphListPager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
