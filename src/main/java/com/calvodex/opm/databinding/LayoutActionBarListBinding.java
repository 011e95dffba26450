/*
 * Gives typed, final references to the two RobotoTextView children of the layout_action_bar_list
 * layout under a RelativeLayout root. Both inflate overloads end in bind, which builds the object
 * only when both children are found.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextView;

public final class LayoutActionBarListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoTextView categoryCount;

  @NonNull
  public final RobotoTextView categoryName;

  private LayoutActionBarListBinding(@NonNull RelativeLayout rootView,
      @NonNull RobotoTextView categoryCount, @NonNull RobotoTextView categoryName) {
    this.rootView = rootView;
    this.categoryCount = categoryCount;
    this.categoryName = categoryName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionBarListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionBarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for layout params here, and attaching is done below. So parent must be
    // non-null only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_action_bar_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionBarListBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A missing child breaks out of this labelled block with id naming it. category_count is
    // checked first, so if both children are absent only it is reported.
    missingId: {
      id = R.id.category_count;
      RobotoTextView categoryCount = ViewBindings.findChildViewById(rootView, id);
      if (categoryCount == null) {
        break missingId;
      }

      id = R.id.category_name;
      RobotoTextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other type throws
      // ClassCastException.
      return new LayoutActionBarListBinding((RelativeLayout) rootView, categoryCount, categoryName);
    }
    // getResourceName turns id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
