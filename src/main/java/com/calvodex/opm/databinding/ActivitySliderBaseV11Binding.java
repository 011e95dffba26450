/*
 * Wraps the views of the activity_slider_base_v11 layout in a typed holder whose root is a
 * DrawerLayout. Either inflate overload builds the view tree and hands its root to bind, or a
 * caller passes a tree inflated elsewhere straight to bind. bind finds the FrameLayout container
 * and the NavigationView by id and builds the holder. The constructor is private and bind calls it
 * only after both lookups succeed, so container and navView are never null in a holder.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.calvodex.opm.R;

public final class ActivitySliderBaseV11Binding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  private ActivitySliderBaseV11Binding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout container, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a parent and is left unattached.
   */
  @NonNull
  public static ActivitySliderBaseV11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySliderBaseV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here and the attach is done by hand below, so parent only supplies layout
    // params to the root; when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_slider_base_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySliderBaseV11Binding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The drawer is the root itself rather than a child lookup, so drawerLayout and getRoot()
      // return the same object; a root of any other type fails this cast with ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivitySliderBaseV11Binding((DrawerLayout) rootView, container, drawerLayout,
          navView);
    }
    // Only the first missing view is reported: if container is found but nav_view is not, id still
    // holds R.id.nav_view and the message ends with its name in package:id/nav_view form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
