/*
 * Binds the navigation menu row: a RelativeLayout root with a text view and an image view. inflate
 * creates the views and calls bind, which finds both children by id. bind throws an exception
 * naming the first missing child, and otherwise returns a binding whose final fields give direct
 * access to the views.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextView;

public final class LayoutNavigationMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoTextView menu;

  @NonNull
  public final ImageView menuImageView;

  private LayoutNavigationMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull RobotoTextView menu, @NonNull ImageView menuImageView) {
    this.rootView = rootView;
    this.menu = menu;
    this.menuImageView = menuImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavigationMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavigationMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without adding the
    // view; the addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.layout_navigation_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavigationMenuBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, breaking out leaves it naming the absent view; if menu
    // exists but menuImageView does not, the message names menuImageView.
    missingId: {
      id = R.id.menu;
      RobotoTextView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.menuImageView;
      ImageView menuImageView = ViewBindings.findChildViewById(rootView, id);
      if (menuImageView == null) {
        break missingId;
      }

      return new LayoutNavigationMenuBinding((RelativeLayout) rootView, menu, menuImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
