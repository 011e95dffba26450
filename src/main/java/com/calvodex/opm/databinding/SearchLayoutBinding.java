/*
 * Binds the views of the search_layout resource to typed fields, so callers reach the search
 * field, filter rows, icons and select-all box without their own lookups. Both inflate methods end
 * in bind, and a caller can also pass an already inflated root straight to bind. bind looks up
 * each required child by id in a fixed order and builds the holder only when every lookup
 * succeeds. The first missing id aborts binding and is named in the error. The root must be a
 * LinearLayout, and that same object is exposed through getRoot and as searchLayout.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoEditText;
import com.calvodex.opm.android.views.RobotoTextView;

public final class SearchLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alarmfilterIcon;

  @NonNull
  public final LinearLayout appliedFiltersLayout;

  @NonNull
  public final HorizontalScrollView appliedFiltersScrollview;

  @NonNull
  public final ImageView clearicon;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final RobotoTextView filtersCountText;

  @NonNull
  public final LinearLayout forcolor;

  @NonNull
  public final ImageView searchArrow;

  @NonNull
  public final RobotoEditText searchEdit;

  /**
   * Holds the same LinearLayout as rootView, because bind assigns it from the root rather than
   * from a child lookup.
   */
  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final ImageView searchicon;

  @NonNull
  public final CheckBox selectAll;

  @NonNull
  public final LinearLayout selectedFiltersLayout;

  /**
   * Private, so every instance comes from bind, which has already found each argument non-null.
   */
  private SearchLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView alarmfilterIcon,
      @NonNull LinearLayout appliedFiltersLayout, @NonNull HorizontalScrollView appliedFiltersScrollview,
      @NonNull ImageView clearicon, @NonNull LinearLayout filterLayout,
      @NonNull RobotoTextView filtersCountText, @NonNull LinearLayout forcolor,
      @NonNull ImageView searchArrow, @NonNull RobotoEditText searchEdit,
      @NonNull LinearLayout searchLayout, @NonNull ImageView searchicon,
      @NonNull CheckBox selectAll, @NonNull LinearLayout selectedFiltersLayout) {
    this.rootView = rootView;
    this.alarmfilterIcon = alarmfilterIcon;
    this.appliedFiltersLayout = appliedFiltersLayout;
    this.appliedFiltersScrollview = appliedFiltersScrollview;
    this.clearicon = clearicon;
    this.filterLayout = filterLayout;
    this.filtersCountText = filtersCountText;
    this.forcolor = forcolor;
    this.searchArrow = searchArrow;
    this.searchEdit = searchEdit;
    this.searchLayout = searchLayout;
    this.searchicon = searchicon;
    this.selectAll = selectAll;
    this.selectedFiltersLayout = selectedFiltersLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static SearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false, so it returns the inflated view rather than the parent, while
   * parent still supplies the root's layout params. If attachToParent is true, parent must be
   * non-null, since addView is called on it.
   */
  @NonNull
  public static SearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block lets any failed lookup jump to the shared error path, with id still set to
   * the lookup that failed. For example, if both clearicon and select_all are absent, binding
   * stops at clearicon and only that name is reported.
   */
  @NonNull
  public static SearchLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.alarmfilter_icon;
      ImageView alarmfilterIcon = ViewBindings.findChildViewById(rootView, id);
      if (alarmfilterIcon == null) {
        break missingId;
      }

      id = R.id.applied_filters_layout;
      LinearLayout appliedFiltersLayout = ViewBindings.findChildViewById(rootView, id);
      if (appliedFiltersLayout == null) {
        break missingId;
      }

      id = R.id.applied_filters_scrollview;
      HorizontalScrollView appliedFiltersScrollview = ViewBindings.findChildViewById(rootView, id);
      if (appliedFiltersScrollview == null) {
        break missingId;
      }

      id = R.id.clearicon;
      ImageView clearicon = ViewBindings.findChildViewById(rootView, id);
      if (clearicon == null) {
        break missingId;
      }

      id = R.id.filter_layout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.filters_count_text;
      RobotoTextView filtersCountText = ViewBindings.findChildViewById(rootView, id);
      if (filtersCountText == null) {
        break missingId;
      }

      id = R.id.forcolor;
      LinearLayout forcolor = ViewBindings.findChildViewById(rootView, id);
      if (forcolor == null) {
        break missingId;
      }

      id = R.id.search_arrow;
      ImageView searchArrow = ViewBindings.findChildViewById(rootView, id);
      if (searchArrow == null) {
        break missingId;
      }

      id = R.id.search_edit;
      RobotoEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of any other type fails here with
      // ClassCastException. id is not updated because this step cannot report a missing view.
      LinearLayout searchLayout = (LinearLayout) rootView;

      id = R.id.searchicon;
      ImageView searchicon = ViewBindings.findChildViewById(rootView, id);
      if (searchicon == null) {
        break missingId;
      }

      id = R.id.select_all;
      CheckBox selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.selected_filters_layout;
      LinearLayout selectedFiltersLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedFiltersLayout == null) {
        break missingId;
      }

      return new SearchLayoutBinding((LinearLayout) rootView, alarmfilterIcon,
          appliedFiltersLayout, appliedFiltersScrollview, clearicon, filterLayout, filtersCountText,
          forcolor, searchArrow, searchEdit, searchLayout, searchicon, selectAll,
          selectedFiltersLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // string, for example one ending in id/search_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
