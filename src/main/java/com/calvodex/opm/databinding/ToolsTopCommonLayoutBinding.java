/*
 * Binds the tools_top_common_layout layout: an ImageView with ID button and a RobotoEditText with
 * ID topview_ip inside a ConstraintLayout root. Both inflate overloads end in bind. bind checks
 * the views in declaration order and builds the binding only when both are found.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoEditText;

public final class ToolsTopCommonLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView button;

  @NonNull
  public final RobotoEditText topviewIp;

  private ToolsTopCommonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView button, @NonNull RobotoEditText topviewIp) {
    this.rootView = rootView;
    this.button = button;
    this.topviewIp = topviewIp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsTopCommonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from. The root's
    // layout attributes are therefore dropped until a caller sets parameters when adding it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsTopCommonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tools_top_common_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsTopCommonLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.button;
      ImageView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Reached only when button was found. If topview_ip is missing, id now holds its ID, so the
      // exception names topview_ip rather than button.
      id = R.id.topview_ip;
      RobotoEditText topviewIp = ViewBindings.findChildViewById(rootView, id);
      if (topviewIp == null) {
        break missingId;
      }

      return new ToolsTopCommonLayoutBinding((ConstraintLayout) rootView, button, topviewIp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
