/*
 * Gives typed access to the layout_util_items layout: a LinearLayout root with three
 * RobotoTextView children, avail_bar, avail_percentage and device_name. inflate creates the tree
 * and sends its root to bind. bind resolves the three children in that order and builds the
 * instance only when all exist. The first missing child ends in a NullPointerException naming its
 * ID.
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

public final class LayoutUtilItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView availBar;

  @NonNull
  public final RobotoTextView availPercentage;

  @NonNull
  public final RobotoTextView deviceName;

  private LayoutUtilItemsBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView availBar, @NonNull RobotoTextView availPercentage,
      @NonNull RobotoTextView deviceName) {
    this.rootView = rootView;
    this.availBar = availBar;
    this.availPercentage = availPercentage;
    this.deviceName = deviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUtilItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUtilItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout parameters; the addView below
    // does the attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_util_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUtilItemsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.avail_bar;
      RobotoTextView availBar = ViewBindings.findChildViewById(rootView, id);
      if (availBar == null) {
        break missingId;
      }

      id = R.id.avail_percentage;
      RobotoTextView availPercentage = ViewBindings.findChildViewById(rootView, id);
      if (availPercentage == null) {
        break missingId;
      }

      id = R.id.device_name;
      RobotoTextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed, and the root must be a LinearLayout or the
      // cast throws a ClassCastException. All three children share one type, so their argument
      // order against the constructor must be kept.
      return new LayoutUtilItemsBinding((LinearLayout) rootView, availBar, availPercentage,
          deviceName);
    }
    // If avail_bar and avail_percentage exist but device_name does not, id still equals
    // R.id.device_name and the message names it by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
