/*
 * Gives typed access to the five children of the layout_avail_graph_items resource, three
 * RobotoFontTextView and two LinearLayout, under a LinearLayout root. inflate builds the tree,
 * attaches it to parent only when asked, and passes it to bind. bind finds each child by id and
 * either calls the private constructor or throws naming the first id it did not find.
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

public final class LayoutAvailGraphItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoFontTextView availBar;

  @NonNull
  public final LinearLayout availBarGraph;

  @NonNull
  public final RobotoFontTextView availPercentage;

  @NonNull
  public final LinearLayout lastView;

  @NonNull
  public final RobotoFontTextView time;

  private LayoutAvailGraphItemsBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoFontTextView availBar, @NonNull LinearLayout availBarGraph,
      @NonNull RobotoFontTextView availPercentage, @NonNull LinearLayout lastView,
      @NonNull RobotoFontTextView time) {
    this.rootView = rootView;
    this.availBar = availBar;
    this.availBarGraph = availBarGraph;
    this.availPercentage = availPercentage;
    this.lastView = lastView;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root gets no
   * layout params from a container.
   */
  @NonNull
  public static LayoutAvailGraphItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAvailGraphItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if any, only shapes layout params; with attachToParent true it must also be non-null
    // for addView.
    View root = inflater.inflate(R.layout.layout_avail_graph_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAvailGraphItemsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order, avail_bar first and time last; a missing avail_percentage
      // would be reported even if time were missing too.
      id = R.id.avail_bar;
      RobotoFontTextView availBar = ViewBindings.findChildViewById(rootView, id);
      if (availBar == null) {
        break missingId;
      }

      id = R.id.avail_bar_graph;
      LinearLayout availBarGraph = ViewBindings.findChildViewById(rootView, id);
      if (availBarGraph == null) {
        break missingId;
      }

      id = R.id.avail_percentage;
      RobotoFontTextView availPercentage = ViewBindings.findChildViewById(rootView, id);
      if (availPercentage == null) {
        break missingId;
      }

      id = R.id.last_view;
      LinearLayout lastView = ViewBindings.findChildViewById(rootView, id);
      if (lastView == null) {
        break missingId;
      }

      id = R.id.time;
      RobotoFontTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only when all five children were found; the root is cast to LinearLayout last.
      return new LayoutAvailGraphItemsBinding((LinearLayout) rootView, availBar, availBarGraph,
          availPercentage, lastView, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
