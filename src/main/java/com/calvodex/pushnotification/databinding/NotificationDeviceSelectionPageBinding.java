/*
 * Binds the device selection page: a LinearLayout root holding a toolbar, a search area, a
 * horizontally scrolling chip group of filters, a scrolling list, apply and reset buttons, and the
 * shared loading and error layouts. bind resolves each child by id under the root. For the three
 * included layouts, it finds the include's root view by its include id and passes that view to the
 * included type's own bind, keeping the result as a nested binding. The first absent id ends
 * construction with a NullPointerException, so a caller gets either a fully populated object or
 * none.
 */
package com.calvodex.pushnotification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.calvodex.pushnotification.R;

public final class NotificationDeviceSelectionPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root view; bind casts it rather than looking it up.
   */
  @NonNull
  public final LinearLayout alarmfilter;

  @NonNull
  public final LinearLayout bottomActions;

  /**
   * Nested binding over the included error layout, giving access to its image, text and refresh
   * button.
   */
  @NonNull
  public final CommonErrorInfoLayoutBinding commonErrorInfoLayout;

  /**
   * Nested binding over the included loading layout and its progress bar.
   */
  @NonNull
  public final CommonLoadingLayoutBinding commonLoadingLayout;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final MaterialButton filterApply;

  @NonNull
  public final MaterialButton filterReset;

  @NonNull
  public final ChipGroup filtersChipGroup;

  @NonNull
  public final HorizontalScrollView filtersScrollView;

  @NonNull
  public final LinearLayout list;

  @NonNull
  public final NestedScrollView listScroll;

  /**
   * Nested binding built by NotificationSearchLayoutBinding.bind from the include's root view.
   */
  @NonNull
  public final NotificationSearchLayoutBinding notificationSearchLayout;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Typed only as View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View topDivider;

  private NotificationDeviceSelectionPageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alarmfilter, @NonNull LinearLayout bottomActions,
      @NonNull CommonErrorInfoLayoutBinding commonErrorInfoLayout,
      @NonNull CommonLoadingLayoutBinding commonLoadingLayout, @NonNull ConstraintLayout content,
      @NonNull MaterialButton filterApply, @NonNull MaterialButton filterReset,
      @NonNull ChipGroup filtersChipGroup, @NonNull HorizontalScrollView filtersScrollView,
      @NonNull LinearLayout list, @NonNull NestedScrollView listScroll,
      @NonNull NotificationSearchLayoutBinding notificationSearchLayout, @NonNull Toolbar toolBar,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.alarmfilter = alarmfilter;
    this.bottomActions = bottomActions;
    this.commonErrorInfoLayout = commonErrorInfoLayout;
    this.commonLoadingLayout = commonLoadingLayout;
    this.content = content;
    this.filterApply = filterApply;
    this.filterReset = filterReset;
    this.filtersChipGroup = filtersChipGroup;
    this.filtersScrollView = filtersScrollView;
    this.list = list;
    this.listScroll = listScroll;
    this.notificationSearchLayout = notificationSearchLayout;
    this.toolBar = toolBar;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationDeviceSelectionPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationDeviceSelectionPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation makes root the page itself, even when attaching is requested.
    View root = inflater.inflate(R.layout.notification_device_selection_page, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationDeviceSelectionPageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The root doubles as alarmfilter; there is no lookup, so it cannot take the missing-id
      // path.
      LinearLayout alarmfilter = (LinearLayout) rootView;

      id = R.id.bottom_actions;
      LinearLayout bottomActions = ViewBindings.findChildViewById(rootView, id);
      if (bottomActions == null) {
        break missingId;
      }

      id = R.id.common_error_info_layout;
      // The include is found by the id on its include tag and held as a plain View, because its
      // binding is built on the next line.
      View commonErrorInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (commonErrorInfoLayout == null) {
        break missingId;
      }
      // A failure inside the nested bind throws from there with the inner view's id, not through
      // this method's missing-id path; for example, an error layout without refreshButton reports
      // refreshButton.
      CommonErrorInfoLayoutBinding binding_commonErrorInfoLayout = CommonErrorInfoLayoutBinding.bind(commonErrorInfoLayout);

      id = R.id.common_loading_layout;
      View commonLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (commonLoadingLayout == null) {
        break missingId;
      }
      // Follows the same two steps as the error layout: find the include by its id, then bind the
      // included root.
      CommonLoadingLayoutBinding binding_commonLoadingLayout = CommonLoadingLayoutBinding.bind(commonLoadingLayout);

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.filter_apply;
      MaterialButton filterApply = ViewBindings.findChildViewById(rootView, id);
      if (filterApply == null) {
        break missingId;
      }

      id = R.id.filter_reset;
      MaterialButton filterReset = ViewBindings.findChildViewById(rootView, id);
      if (filterReset == null) {
        break missingId;
      }

      id = R.id.filters_chip_group;
      ChipGroup filtersChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (filtersChipGroup == null) {
        break missingId;
      }

      id = R.id.filters_scroll_view;
      HorizontalScrollView filtersScrollView = ViewBindings.findChildViewById(rootView, id);
      if (filtersScrollView == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_scroll;
      NestedScrollView listScroll = ViewBindings.findChildViewById(rootView, id);
      if (listScroll == null) {
        break missingId;
      }

      id = R.id.notification_search_layout;
      View notificationSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationSearchLayout == null) {
        break missingId;
      }
      // The search include follows the same pattern, and its own binding type resolves its
      // children.
      NotificationSearchLayoutBinding binding_notificationSearchLayout = NotificationSearchLayoutBinding.bind(notificationSearchLayout);

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      return new NotificationDeviceSelectionPageBinding((LinearLayout) rootView, alarmfilter,
          bottomActions, binding_commonErrorInfoLayout, binding_commonLoadingLayout, content,
          filterApply, filterReset, filtersChipGroup, filtersScrollView, list, listScroll,
          binding_notificationSearchLayout, toolBar, topDivider);
    }
    // id holds the last id tried, which is the one that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
