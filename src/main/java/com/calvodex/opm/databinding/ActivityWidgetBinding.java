/*
 * Binds the activity_widget layout: a LinearLayout root holding a Toolbar, a ViewPager and a
 * TabLayout. inflate builds the layout and passes its root to bind. bind finds the three children
 * by id in that order and throws an exception naming the first one that is absent; the constructor
 * runs only after all three are found.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;

public final class ActivityWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar atoolBar;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  private ActivityWidgetBinding(@NonNull LinearLayout rootView, @NonNull Toolbar atoolBar,
      @NonNull ViewPager pager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.atoolBar = atoolBar;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so the layout's own root comes back for bind, then attaches it by
   * hand. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A break leaves id set to the lookup that failed: if atool_bar and pager exist but tab_layout
    // does not, the message names tab_layout.
    missingId: {
      id = R.id.atool_bar;
      Toolbar atoolBar = ViewBindings.findChildViewById(rootView, id);
      if (atoolBar == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a LinearLayout fails with
      // ClassCastException after all three lookups.
      return new ActivityWidgetBinding((LinearLayout) rootView, atoolBar, pager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
