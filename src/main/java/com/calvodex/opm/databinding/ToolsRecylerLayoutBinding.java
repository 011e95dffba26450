/*
 * Holds typed references to the views of the tools_recyler_layout layout, so callers need no
 * findViewById calls. Both inflate paths build the view tree and hand it to bind. bind looks up
 * the five child views in a fixed order and passes them to the private constructor, and the
 * instance never changes once built. If a child is missing, bind throws with the resource name of
 * the first ID it failed to find.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class ToolsRecylerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout circleView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView newLabel;

  @NonNull
  public final RobotoFontTextView title;

  private ToolsRecylerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull RelativeLayout circleView, @NonNull ImageView image,
      @NonNull TextView newLabel, @NonNull RobotoFontTextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.circleView = circleView;
    this.image = image;
    this.newLabel = newLabel;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsRecylerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsRecylerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout parameters that fit that
    // parent. Attaching is done separately below, so with attachToParent true a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.tools_recyler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsRecylerLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each lookup sets id before searching, so when a break leaves the block, id still holds the
    // ID that was not found. For example, if card_view is present but circleView is absent, the
    // message names circleView.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.circleView;
      RelativeLayout circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.newLabel;
      TextView newLabel = ViewBindings.findChildViewById(rootView, id);
      if (newLabel == null) {
        break missingId;
      }

      id = R.id.title;
      RobotoFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ToolsRecylerLayoutBinding((ConstraintLayout) rootView, cardView, circleView, image,
          newLabel, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
