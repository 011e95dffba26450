/*
 * Binds the advanced_filter_model layout, a LinearLayout root with a FrameLayout, a CheckBox and
 * two TextViews. bind resolves the children by id, throws an exception naming the first one
 * absent, and stores the root itself as topFilterlayout. inflate builds the layout and passes its
 * root to bind.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class AdvancedFilterModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout barChart;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout topFilterlayout;

  @NonNull
  public final TextView value;

  private AdvancedFilterModelBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout barChart, @NonNull CheckBox checkBox, @NonNull TextView name,
      @NonNull LinearLayout topFilterlayout, @NonNull TextView value) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.checkBox = checkBox;
    this.name = name;
    this.topFilterlayout = topFilterlayout;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedFilterModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates unattached so the returned view is the layout's root; when attachToParent is
   * true, parent must be non-null.
   */
  @NonNull
  public static AdvancedFilterModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.advanced_filter_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedFilterModelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bar_chart;
      FrameLayout barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Placed between lookups but leaves id unchanged, so if value is then absent the error still
      // names value. The cast throws ClassCastException before that lookup if the root is not a
      // LinearLayout.
      LinearLayout topFilterlayout = (LinearLayout) rootView;

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new AdvancedFilterModelBinding((LinearLayout) rootView, barChart, checkBox, name,
          topFilterlayout, value);
    }
    // For a missing checkBox, id holds R.id.checkBox and the message ends with id/checkBox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
