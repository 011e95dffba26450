/*
 * Wraps an inflated device_dials layout so callers reach its text view and frame through fields
 * instead of id lookups. Both inflate overloads build the view tree and hand it to bind, which
 * looks up each required child and then builds the holder. bind can also be called on a tree
 * inflated elsewhere. A missing child ends in a NullPointerException naming its resource id, and a
 * root that is not a LinearLayout fails on the cast.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class DeviceDialsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoFontTextView availabilityText;

  @NonNull
  public final FrameLayout dials1;

  private DeviceDialsBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoFontTextView availabilityText, @NonNull FrameLayout dials1) {
    this.rootView = rootView;
    this.availabilityText = availabilityText;
    this.dials1 = dials1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type without adding the view yet. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.device_dials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDialsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.availabilityText;
      RobotoFontTextView availabilityText = ViewBindings.findChildViewById(rootView, id);
      if (availabilityText == null) {
        break missingId;
      }

      id = R.id.dials1;
      FrameLayout dials1 = ViewBindings.findChildViewById(rootView, id);
      if (dials1 == null) {
        break missingId;
      }

      return new DeviceDialsBinding((LinearLayout) rootView, availabilityText, dials1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
