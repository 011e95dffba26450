/*
 * Wraps the inflated layout_device_drop_list_item row, a LinearLayout holding two RobotoTextViews
 * and a plain status View, so callers reach those children through fields instead of repeated id
 * lookups. Both inflate overloads create the view and hand its root to bind, which can also be
 * called directly on a row view that already exists. bind resolves each child once and either
 * builds the instance or throws a NullPointerException naming the first absent id.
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
import com.calvodex.opm.android.views.RobotoTextView;

/**
 * Instances are only created by bind after every lookup succeeded, so each field is non-null once
 * an object exists.
 */
@SuppressWarnings("ALL")
public final class LayoutDeviceDropListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView categoryCount;

  @NonNull
  public final RobotoTextView categoryName;

  @NonNull
  public final View statusView;

  private LayoutDeviceDropListItemBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView categoryCount, @NonNull RobotoTextView categoryName,
      @NonNull View statusView) {
    this.rootView = rootView;
    this.categoryCount = categoryCount;
    this.categoryName = categoryName;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceDropListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceDropListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from parent without
    // attaching; attaching happens separately below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_device_drop_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceDropListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labeled block ends in the return when all three views are found; any null breaks out to
    // the throw, so lookups after the first missing view are skipped.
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

      id = R.id.status_view;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      return new LayoutDeviceDropListItemBinding((LinearLayout) rootView, categoryCount,
          categoryName, statusView);
    }
    // For a missing category_name the message ends with a resource name of the form
    // package:id/category_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
