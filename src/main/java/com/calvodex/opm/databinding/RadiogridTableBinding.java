/*
 * Binds the radiogrid table row: a LinearLayout root with two text values and two plain views.
 * inflate builds the views from the layout resource and passes the root to bind. bind looks up the
 * children by id, takes the pielist field from the root by cast partway through, and throws naming
 * the first id it could not find.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class RadiogridTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView leftValue;

  @NonNull
  public final LinearLayout pielist;

  @NonNull
  public final TextView rightValue;

  /**
   * shape1 and shape2 are bound as plain View, so any view type with those ids is accepted and
   * callers get no widget-specific methods.
   */
  @NonNull
  public final View shape1;

  @NonNull
  public final View shape2;

  private RadiogridTableBinding(@NonNull LinearLayout rootView, @NonNull TextView leftValue,
      @NonNull LinearLayout pielist, @NonNull TextView rightValue, @NonNull View shape1,
      @NonNull View shape2) {
    this.rootView = rootView;
    this.leftValue = leftValue;
    this.pielist = pielist;
    this.rightValue = rightValue;
    this.shape1 = shape1;
    this.shape2 = shape2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadiogridTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadiogridTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always unattached; when attachToParent is true the addView below attaches the
    // root, which requires a non-null parent.
    View root = inflater.inflate(R.layout.radiogrid_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadiogridTableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is written before each lookup, so a break leaves it naming the absent view; the order is
    // left_value, right_value, shape1, then shape2.
    missingId: {
      id = R.id.left_value;
      TextView leftValue = ViewBindings.findChildViewById(rootView, id);
      if (leftValue == null) {
        break missingId;
      }

      // This cast sits between lookups, so the order of failures matters. With left_value missing,
      // the NullPointerException for left_value comes first; with left_value present and a root of
      // another type, ClassCastException is thrown before right_value is checked.
      LinearLayout pielist = (LinearLayout) rootView;

      id = R.id.right_value;
      TextView rightValue = ViewBindings.findChildViewById(rootView, id);
      if (rightValue == null) {
        break missingId;
      }

      id = R.id.shape1;
      View shape1 = ViewBindings.findChildViewById(rootView, id);
      if (shape1 == null) {
        break missingId;
      }

      id = R.id.shape2;
      View shape2 = ViewBindings.findChildViewById(rootView, id);
      if (shape2 == null) {
        break missingId;
      }

      // The root is passed both as rootView and as pielist, so both refer to the same
      // LinearLayout.
      return new RadiogridTableBinding((LinearLayout) rootView, leftValue, pielist, rightValue,
          shape1, shape2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
