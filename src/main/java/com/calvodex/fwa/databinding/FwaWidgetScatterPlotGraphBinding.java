package com.calvodex.fwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvodex.fwa.R;
import com.google.android.material.card.MaterialCardView;

/** View binding of layout fwa_widget_scatter_plot_graph (as the build tools generate it). */
public final class FwaWidgetScatterPlotGraphBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView section;

  @NonNull
  public final TextView widgetTitle;

  @NonNull
  public final FwaWidgetFilterBinding filter;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView yAxisTitle;

  @NonNull
  public final TextView xAxisTitle;

  private FwaWidgetScatterPlotGraphBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView section, @NonNull TextView widgetTitle, @NonNull FwaWidgetFilterBinding filter, @NonNull LinearLayout content, @NonNull TextView yAxisTitle, @NonNull TextView xAxisTitle) {
    this.rootView = rootView;
    this.section = section;
    this.widgetTitle = widgetTitle;
    this.filter = filter;
    this.content = content;
    this.yAxisTitle = yAxisTitle;
    this.xAxisTitle = xAxisTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwaWidgetScatterPlotGraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwaWidgetScatterPlotGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fwa_widget_scatter_plot_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwaWidgetScatterPlotGraphBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      MaterialCardView section = (MaterialCardView) rootView;

      id = R.id.widget_title;
      TextView widgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTitle == null) {
        break missingId;
      }

      id = R.id.filter;
      View filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }
      FwaWidgetFilterBinding filter = FwaWidgetFilterBinding.bind(filterView);

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.y_axis_title;
      TextView yAxisTitle = ViewBindings.findChildViewById(rootView, id);
      if (yAxisTitle == null) {
        break missingId;
      }

      id = R.id.x_axis_title;
      TextView xAxisTitle = ViewBindings.findChildViewById(rootView, id);
      if (xAxisTitle == null) {
        break missingId;
      }

      return new FwaWidgetScatterPlotGraphBinding((MaterialCardView) rootView, section, widgetTitle, filter, content, yAxisTitle, xAxisTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
