/*
 * Binds the notification_search_layout layout to typed fields. inflate creates the view tree and
 * forwards its root to bind. bind resolves eleven descendants by id, one after another, and reuses
 * the root itself for searchLayout before calling the private constructor. The first id that
 * cannot be found stops binding with a NullPointerException carrying that id's resource name. Once
 * built, the holder exposes getRoot and public final, non-null fields.
 */
package com.calvodex.pushnotification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.pushnotification.R;

public final class NotificationSearchLayoutBinding implements ViewBinding {
  /**
   * Same object as searchLayout, since bind passes the cast root into both parameters.
   */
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
  public final TextView filtersCountText;

  @NonNull
  public final LinearLayout forcolor;

  @NonNull
  public final AppCompatEditText searchEdit;

  /**
   * The root view, not a looked-up child, so it can never be the id reported as missing.
   */
  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final ImageView searchicon;

  @NonNull
  public final CheckBox selectAll;

  @NonNull
  public final LinearLayout selectedFiltersLayout;

  private NotificationSearchLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView alarmfilterIcon, @NonNull LinearLayout appliedFiltersLayout,
      @NonNull HorizontalScrollView appliedFiltersScrollview, @NonNull ImageView clearicon,
      @NonNull LinearLayout filterLayout, @NonNull TextView filtersCountText,
      @NonNull LinearLayout forcolor, @NonNull AppCompatEditText searchEdit,
      @NonNull LinearLayout searchLayout, @NonNull ImageView searchicon, @NonNull CheckBox selectAll,
      @NonNull LinearLayout selectedFiltersLayout) {
    // Fields are final and set only here, so a binding always refers to the views it was built
    // with.
    this.rootView = rootView;
    this.alarmfilterIcon = alarmfilterIcon;
    this.appliedFiltersLayout = appliedFiltersLayout;
    this.appliedFiltersScrollview = appliedFiltersScrollview;
    this.clearicon = clearicon;
    this.filterLayout = filterLayout;
    this.filtersCountText = filtersCountText;
    this.forcolor = forcolor;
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

  @NonNull
  public static NotificationSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, parent contributes only layout params and the result is the
    // layout's root rather than parent.
    View root = inflater.inflate(R.layout.notification_search_layout, parent, false);
    // parent has to be non-null in this branch, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSearchLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // The order of lookups decides the reported id. For example, if forcolor and select_all are
      // both absent, the break happens at forcolor, which is checked first.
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
      // Each lookup result is cast to the declared type on assignment. A view of a different type
      // under the id throws ClassCastException instead of breaking out.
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
      TextView filtersCountText = ViewBindings.findChildViewById(rootView, id);
      if (filtersCountText == null) {
        break missingId;
      }

      id = R.id.forcolor;
      LinearLayout forcolor = ViewBindings.findChildViewById(rootView, id);
      if (forcolor == null) {
        break missingId;
      }

      id = R.id.search_edit;
      AppCompatEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      // The cast sits between lookups but needs no check, so it does not change which missing id
      // is reported. It throws ClassCastException if the root is not a LinearLayout.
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

      // Only reached after every lookup returned a view, so no argument is null.
      return new NotificationSearchLayoutBinding((LinearLayout) rootView, alarmfilterIcon,
          appliedFiltersLayout, appliedFiltersScrollview, clearicon, filterLayout, filtersCountText,
          forcolor, searchEdit, searchLayout, searchicon, selectAll, selectedFiltersLayout);
    }
    // getResourceName returns package:type/entry, e.g.
    // "com.calvodex.pushnotification:id/select_all", which becomes the tail of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
