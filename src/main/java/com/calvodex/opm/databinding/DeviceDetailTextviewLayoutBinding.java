/*
 * Binds device_detail_textview_layout, a LinearLayout root holding two RobotoFontTextViews, key
 * and value. inflate creates the tree and always finishes in bind. bind checks key, then value,
 * before constructing the binding.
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
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class DeviceDetailTextviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoFontTextView key;

  /**
   * Refers to the root itself, not a child; it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout textviewLayout;

  @NonNull
  public final RobotoFontTextView value;

  private DeviceDetailTextviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoFontTextView key, @NonNull LinearLayout textviewLayout,
      @NonNull RobotoFontTextView value) {
    this.rootView = rootView;
    this.key = key;
    this.textviewLayout = textviewLayout;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDetailTextviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDetailTextviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate passes false to the inflater and attaches separately, keeping root as the layout
    // root for bind.
    View root = inflater.inflate(R.layout.device_detail_textview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDetailTextviewLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // key is checked before value, so if both are missing the message names key.
      id = R.id.key;
      RobotoFontTextView key = ViewBindings.findChildViewById(rootView, id);
      if (key == null) {
        break missingId;
      }

      // Taken from the root itself, so no lookup is made for it and it can never be reported
      // missing. A root that is not a LinearLayout throws ClassCastException here, before value is
      // checked.
      LinearLayout textviewLayout = (LinearLayout) rootView;

      id = R.id.value;
      RobotoFontTextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The first argument and textviewLayout point to the same view, the root.
      return new DeviceDetailTextviewLayoutBinding((LinearLayout) rootView, key, textviewLayout,
          value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
