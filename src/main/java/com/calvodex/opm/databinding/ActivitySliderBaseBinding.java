/*
 * Binds the slider base layout, rooted in a RelativeLayout, to typed fields for a
 * BottomNavigationView, a FrameLayout, a Toolbar and an optional divider view. inflate builds the
 * tree from activity_slider_base and passes it to bind. bind requires three of the four children
 * and throws a NullPointerException naming the first absent one, but tolerates a missing divider.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.calvodex.opm.R;

public final class ActivitySliderBaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavView;

  @NonNull
  public final FrameLayout container;

  /**
   * Null when the inflated layout has no dividerLine view, so callers must check it before use.
   */
  @Nullable
  public final View dividerLine;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Accepts a null dividerLine, unlike the other arguments, and stores it unchanged.
   */
  private ActivitySliderBaseBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavView, @NonNull FrameLayout container,
      @Nullable View dividerLine, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.bottomNavView = bottomNavView;
    this.container = container;
    this.dividerLine = dividerLine;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySliderBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySliderBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_slider_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySliderBaseBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing required view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottom_nav_view;
      BottomNavigationView bottomNavView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavView == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      View dividerLine = ViewBindings.findChildViewById(rootView, R.id.dividerLine);

      // The divider lookup does not set id, so id is reassigned here before the toolbar check. A
      // later failure therefore never reports the divider's ID.
      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new ActivitySliderBaseBinding((RelativeLayout) rootView, bottomNavView, container,
          dividerLine, toolBar);
    }
    // Only the three required IDs can reach this point, and each is named by its package:id/entry
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
