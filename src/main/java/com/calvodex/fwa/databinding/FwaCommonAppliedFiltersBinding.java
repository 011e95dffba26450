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

/** View binding of layout fwa_common_applied_filters (as the build tools generate it). */
public final class FwaCommonAppliedFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout appliedFiltersSection;

  @NonNull
  public final TextView filtersCount;

  @NonNull
  public final LinearLayout appliedFilters;

  private FwaCommonAppliedFiltersBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout appliedFiltersSection, @NonNull TextView filtersCount, @NonNull LinearLayout appliedFilters) {
    this.rootView = rootView;
    this.appliedFiltersSection = appliedFiltersSection;
    this.filtersCount = filtersCount;
    this.appliedFilters = appliedFilters;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwaCommonAppliedFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwaCommonAppliedFiltersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fwa_common_applied_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwaCommonAppliedFiltersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout appliedFiltersSection = (LinearLayout) rootView;

      id = R.id.filters_count;
      TextView filtersCount = ViewBindings.findChildViewById(rootView, id);
      if (filtersCount == null) {
        break missingId;
      }

      id = R.id.applied_filters;
      LinearLayout appliedFilters = ViewBindings.findChildViewById(rootView, id);
      if (appliedFilters == null) {
        break missingId;
      }

      return new FwaCommonAppliedFiltersBinding((LinearLayout) rootView, appliedFiltersSection, filtersCount, appliedFilters);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
