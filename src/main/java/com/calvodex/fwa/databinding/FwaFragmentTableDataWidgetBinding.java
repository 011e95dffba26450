package com.calvodex.fwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvodex.fwa.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** View binding of layout fwa_fragment_table_data_widget (as the build tools generate it). */
public final class FwaFragmentTableDataWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView widgetTitle;

  @NonNull
  public final FwaCommonAppliedFiltersBinding commonAppliedFilters;

  @NonNull
  public final FwaWidgetFilterBinding filter;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final RecyclerView headerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar inPageLoader;

  @NonNull
  public final CommonErrorInfoLayoutBinding commonError;

  @NonNull
  public final FwaCommonLoaderBinding commonLoader;

  @NonNull
  public final FloatingActionButton fab;

  private FwaFragmentTableDataWidgetBinding(@NonNull FrameLayout rootView, @NonNull TextView widgetTitle, @NonNull FwaCommonAppliedFiltersBinding commonAppliedFilters, @NonNull FwaWidgetFilterBinding filter, @NonNull FrameLayout content, @NonNull HorizontalScrollView scrollView, @NonNull RecyclerView headerView, @NonNull RecyclerView recyclerView, @NonNull ProgressBar inPageLoader, @NonNull CommonErrorInfoLayoutBinding commonError, @NonNull FwaCommonLoaderBinding commonLoader, @NonNull FloatingActionButton fab) {
    this.rootView = rootView;
    this.widgetTitle = widgetTitle;
    this.commonAppliedFilters = commonAppliedFilters;
    this.filter = filter;
    this.content = content;
    this.scrollView = scrollView;
    this.headerView = headerView;
    this.recyclerView = recyclerView;
    this.inPageLoader = inPageLoader;
    this.commonError = commonError;
    this.commonLoader = commonLoader;
    this.fab = fab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwaFragmentTableDataWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwaFragmentTableDataWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fwa_fragment_table_data_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwaFragmentTableDataWidgetBinding bind(@NonNull View rootView) {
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
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.header_view;
      RecyclerView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.in_page_loader;
      ProgressBar inPageLoader = ViewBindings.findChildViewById(rootView, id);
      if (inPageLoader == null) {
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

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      return new FwaFragmentTableDataWidgetBinding((FrameLayout) rootView, widgetTitle, commonAppliedFilters, filter, content, scrollView, headerView, recyclerView, inPageLoader, commonError, commonLoader, fab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
