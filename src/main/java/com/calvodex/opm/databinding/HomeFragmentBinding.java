/*
 * Binds the home_fragment layout under a FrameLayout root. It covers a recommendation row with a
 * label, a go icon and a close icon, plus a FragmentContainerView, a HorizontalScrollView, a
 * LinearLayout named tabs and a TabLayout named tabs1. bind looks up the eight child ids in field
 * order. It either constructs the binding with all of them or throws naming the first absent one.
 * Both inflate overloads end in bind, so a layout missing any of these ids fails at inflation
 * rather than at first use.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout applockRecommendation;

  @NonNull
  public final FragmentContainerView fragmentView;

  @NonNull
  public final ImageView goIcon;

  @NonNull
  public final HorizontalScrollView horizontalScrollview;

  @NonNull
  public final TextView securityLabel;

  @NonNull
  public final ImageView securityRecommendationClose;

  /**
   * tabs and tabs1 are separate views of different types; here tabs is a LinearLayout, while in
   * InventoryDetailsBinding a field of the same name is a TabLayout.
   */
  @NonNull
  public final LinearLayout tabs;

  @NonNull
  public final TabLayout tabs1;

  private HomeFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout applockRecommendation,
      @NonNull FragmentContainerView fragmentView, @NonNull ImageView goIcon,
      @NonNull HorizontalScrollView horizontalScrollview, @NonNull TextView securityLabel,
      @NonNull ImageView securityRecommendationClose, @NonNull LinearLayout tabs,
      @NonNull TabLayout tabs1) {
    this.rootView = rootView;
    this.applockRecommendation = applockRecommendation;
    this.fragmentView = fragmentView;
    this.goIcon = goIcon;
    this.horizontalScrollview = horizontalScrollview;
    this.securityLabel = securityLabel;
    this.securityRecommendationClose = securityRecommendationClose;
    this.tabs = tabs;
    this.tabs1 = tabs1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the parent only supplies layout params; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // Each lookup sets id first, so on any break it still holds the missing view's id.
    missingId: {
      id = R.id.applock_recommendation;
      // The generic lookup is cast at assignment, so a view with this id but another class throws
      // ClassCastException rather than reaching the null check.
      LinearLayout applockRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (applockRecommendation == null) {
        break missingId;
      }

      id = R.id.fragmentView;
      FragmentContainerView fragmentView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentView == null) {
        break missingId;
      }

      id = R.id.go_icon;
      ImageView goIcon = ViewBindings.findChildViewById(rootView, id);
      if (goIcon == null) {
        break missingId;
      }

      id = R.id.horizontalScrollview;
      HorizontalScrollView horizontalScrollview = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollview == null) {
        break missingId;
      }

      id = R.id.security_label;
      TextView securityLabel = ViewBindings.findChildViewById(rootView, id);
      if (securityLabel == null) {
        break missingId;
      }

      id = R.id.security_recommendation_close;
      ImageView securityRecommendationClose = ViewBindings.findChildViewById(rootView, id);
      if (securityRecommendationClose == null) {
        break missingId;
      }

      // Reached only after the six earlier ids were all found; a missing tabs view is reported
      // only if none of those is missing.
      id = R.id.tabs;
      LinearLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tabs1;
      TabLayout tabs1 = ViewBindings.findChildViewById(rootView, id);
      if (tabs1 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout.
      return new HomeFragmentBinding((FrameLayout) rootView, applockRecommendation, fragmentView,
          goIcon, horizontalScrollview, securityLabel, securityRecommendationClose, tabs, tabs1);
    }
    // Builds the error text from the full resource name, for example one ending in id/tabs1 when
    // only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
