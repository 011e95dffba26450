package com.calvodex.fwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvodex.fwa.R;

/** View binding of layout fwa_filter_list_fragment (as the build tools generate it). */
public final class FwaFilterListFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final FwaViewFilterDropdownBinding timeFilter;

  @NonNull
  public final LinearLayout filterGroup;

  @NonNull
  public final Button filterReset;

  @NonNull
  public final Button filterApply;

  @NonNull
  public final CommonErrorInfoLayoutBinding commonError;

  @NonNull
  public final FwaCommonLoaderBinding commonLoader;

  private FwaFilterListFragmentBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content, @NonNull FwaViewFilterDropdownBinding timeFilter, @NonNull LinearLayout filterGroup, @NonNull Button filterReset, @NonNull Button filterApply, @NonNull CommonErrorInfoLayoutBinding commonError, @NonNull FwaCommonLoaderBinding commonLoader) {
    this.rootView = rootView;
    this.content = content;
    this.timeFilter = timeFilter;
    this.filterGroup = filterGroup;
    this.filterReset = filterReset;
    this.filterApply = filterApply;
    this.commonError = commonError;
    this.commonLoader = commonLoader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwaFilterListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwaFilterListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fwa_filter_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwaFilterListFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.time_filter;
      View timeFilterView = ViewBindings.findChildViewById(rootView, id);
      if (timeFilterView == null) {
        break missingId;
      }
      FwaViewFilterDropdownBinding timeFilter = FwaViewFilterDropdownBinding.bind(timeFilterView);

      id = R.id.filter_group;
      LinearLayout filterGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.filter_reset;
      Button filterReset = ViewBindings.findChildViewById(rootView, id);
      if (filterReset == null) {
        break missingId;
      }

      id = R.id.filter_apply;
      Button filterApply = ViewBindings.findChildViewById(rootView, id);
      if (filterApply == null) {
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

      return new FwaFilterListFragmentBinding((FrameLayout) rootView, content, timeFilter, filterGroup, filterReset, filterApply, commonError, commonLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
