/*
 * Binds a LinearLayout that holds a TabLayout and a CustomViewPager, exposed as the two public
 * fields. inflate always passes the new root to bind. bind finds the tab layout first and the
 * pager second, and throws naming whichever is missing first. The class only holds the two
 * references; no linking between tabs and pages happens here.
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

import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.utils.CustomViewPager;

public final class AlarmsPageradapterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout alarmsTabLayout;

  @NonNull
  public final CustomViewPager alarmsViewPager;

  private AlarmsPageradapterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout alarmsTabLayout, @NonNull CustomViewPager alarmsViewPager) {
    this.rootView = rootView;
    this.alarmsTabLayout = alarmsTabLayout;
    this.alarmsViewPager = alarmsViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmsPageradapterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmsPageradapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching is done below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.alarms_pageradapter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmsPageradapterLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view, leaving its ID in id.
    int id;
    missingId: {
      id = R.id.alarmsTabLayout;
      TabLayout alarmsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmsTabLayout == null) {
        break missingId;
      }

      id = R.id.alarmsViewPager;
      // findChildViewById returns its result unchecked, so a view with this ID that is not a
      // CustomViewPager throws ClassCastException on this assignment instead of reaching the null
      // check.
      CustomViewPager alarmsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (alarmsViewPager == null) {
        break missingId;
      }

      return new AlarmsPageradapterLayoutBinding((LinearLayout) rootView, alarmsTabLayout,
          alarmsViewPager);
    }
    // For example, if alarmsTabLayout is absent, the break happens before the pager is looked up.
    // id still holds R.id.alarmsTabLayout, and that name is reported even if the pager is also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
