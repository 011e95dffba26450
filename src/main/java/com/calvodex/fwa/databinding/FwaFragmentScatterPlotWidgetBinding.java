package com.calvodex.fwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvodex.fwa.R;

/** View binding of layout fwa_fragment_scatter_plot_widget (as the build tools generate it). */
public final class FwaFragmentScatterPlotWidgetBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView widgetTitle;

  @NonNull
  public final FwaCommonAppliedFiltersBinding commonAppliedFilters;

  @NonNull
  public final FwaWidgetFilterBinding filter;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView yAxisTitle;

  @NonNull
  public final TextView xAxisTitle;

  @NonNull
  public final LinearLayout legend;

  @NonNull
  public final CommonErrorInfoLayoutBinding commonError;

  @NonNull
  public final FwaCommonLoaderBinding commonLoader;

  private FwaFragmentScatterPlotWidgetBinding(@NonNull ScrollView rootView, @NonNull TextView widgetTitle, @NonNull FwaCommonAppliedFiltersBinding commonAppliedFilters, @NonNull FwaWidgetFilterBinding filter, @NonNull LinearLayout content, @NonNull TextView yAxisTitle, @NonNull TextView xAxisTitle, @NonNull LinearLayout legend, @NonNull CommonErrorInfoLayoutBinding commonError, @NonNull FwaCommonLoaderBinding commonLoader) {
    this.rootView = rootView;
    this.widgetTitle = widgetTitle;
    this.commonAppliedFilters = commonAppliedFilters;
    this.filter = filter;
    this.content = content;
    this.yAxisTitle = yAxisTitle;
    this.xAxisTitle = xAxisTitle;
    this.legend = legend;
    this.commonError = commonError;
    this.commonLoader = commonLoader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwaFragmentScatterPlotWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwaFragmentScatterPlotWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fwa_fragment_scatter_plot_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwaFragmentScatterPlotWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.widget_title;
      TextView widgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTitle == null) {
        break missingId;
      }

      id = R.id.common_applied_filters;
      View commonAppliedFiltersView = ViewBindings.findChildViewById(rootView, id);
      if (commonAppliedFiltersView == null) {
        break missingId;
      }
      FwaCommonAppliedFiltersBinding commonAppliedFilters = FwaCommonAppliedFiltersBinding.bind(commonAppliedFiltersView);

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

      id = R.id.legend;
      LinearLayout legend = ViewBindings.findChildViewById(rootView, id);
      if (legend == null) {
        break missingId;
      }

      id = R.id.common_error;
      View commonErrorView = ViewBindings.findChildViewById(rootView, id);
      if (commonErrorView == null) {
        break missingId;
      }
      CommonErrorInfoLayoutBinding commonError = CommonErrorInfoLayoutBinding.bind(commonErrorView);

      id = R.id.common_loader;
      View commonLoaderView = ViewBindings.findChildViewById(rootView, id);
      if (commonLoaderView == null) {
        break missingId;
      }
      FwaCommonLoaderBinding commonLoader = FwaCommonLoaderBinding.bind(commonLoaderView);

      return new FwaFragmentScatterPlotWidgetBinding((ScrollView) rootView, widgetTitle, commonAppliedFilters, filter, content, yAxisTitle, xAxisTitle, legend, commonError, commonLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
