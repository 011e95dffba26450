/*
 * Wraps the ncm_group_item layout: a RelativeLayout root with an ivGroupIndicator image and a
 * laptop text view of the app's RobotoTextView type. inflate builds the tree, and bind confirms
 * both children exist before building the binding.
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

public final class NcmGroupItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivGroupIndicator;

  /**
   * The generic lookup result is assigned to RobotoTextView, so if the view with this ID is of any
   * other class, bind throws ClassCastException.
   */
  @NonNull
  public final RobotoTextView laptop;

  private NcmGroupItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivGroupIndicator, @NonNull RobotoTextView laptop) {
    this.rootView = rootView;
    this.ivGroupIndicator = ivGroupIndicator;
    this.laptop = laptop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NcmGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NcmGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Leaving attachment to addView keeps a single path into bind whether or not the root ends up
    // in parent.
    View root = inflater.inflate(R.layout.ncm_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ivGroupIndicator is checked before laptop, so a layout missing both reports ivGroupIndicator.
   */
  @NonNull
  public static NcmGroupItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivGroupIndicator;
      ImageView ivGroupIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupIndicator == null) {
        break missingId;
      }

      id = R.id.laptop;
      RobotoTextView laptop = ViewBindings.findChildViewById(rootView, id);
      if (laptop == null) {
        break missingId;
      }

      return new NcmGroupItemBinding((RelativeLayout) rootView, ivGroupIndicator, laptop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
