/*
 * Binds the groups_details_layout screen to typed fields under a ConstraintLayout root. These
 * cover an alarm list with its empty text, a ChartContainer with its surrounding containers, a
 * group members list, a floating action button, and two included layouts. The includes are wrapped
 * in their own bindings: details as DeviceListBinding and result as PingResultLayoutBinding. bind
 * walks sixteen ids in the order of the fields and stops at the first that is absent. For each
 * include it binds the found view with the nested class before moving on. The inflate overloads
 * only produce a root view and delegate to bind.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;
import com.zoho.charts.plot.container.ChartContainer;

public final class GroupsDetailsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alarmEmptyView;

  @NonNull
  public final RecyclerView alarmLayout;

  @NonNull
  public final RobotoFontTextView availDistributionGraphTitle;

  @NonNull
  public final ChartContainer chart;

  @NonNull
  public final LinearLayout chartGridContainer;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final NestedScrollView contentScroll;

  /**
   * The view with id details, held as its DeviceListBinding so its inner views are reached through
   * that object.
   */
  @NonNull
  public final DeviceListBinding details;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final LinearLayout gridLl;

  @NonNull
  public final RobotoFontTextView groupAlarms;

  @NonNull
  public final RecyclerView groupMembersList;

  @NonNull
  public final RobotoFontTextView memberListHeader;

  @NonNull
  public final LinearLayout recyclerLinearlayout;

  /**
   * The view with id result, held as its PingResultLayoutBinding rather than as a raw View.
   */
  @NonNull
  public final PingResultLayoutBinding result;

  @NonNull
  public final LinearLayout summaryLayout;

  /**
   * Private: instances come only from bind, which has already checked every argument against null.
   */
  private GroupsDetailsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alarmEmptyView, @NonNull RecyclerView alarmLayout,
      @NonNull RobotoFontTextView availDistributionGraphTitle, @NonNull ChartContainer chart,
      @NonNull LinearLayout chartGridContainer, @NonNull LinearLayout contentContainer,
      @NonNull NestedScrollView contentScroll, @NonNull DeviceListBinding details,
      @NonNull FloatingActionButton fab, @NonNull LinearLayout gridLl,
      @NonNull RobotoFontTextView groupAlarms, @NonNull RecyclerView groupMembersList,
      @NonNull RobotoFontTextView memberListHeader, @NonNull LinearLayout recyclerLinearlayout,
      @NonNull PingResultLayoutBinding result, @NonNull LinearLayout summaryLayout) {
    this.rootView = rootView;
    this.alarmEmptyView = alarmEmptyView;
    this.alarmLayout = alarmLayout;
    this.availDistributionGraphTitle = availDistributionGraphTitle;
    this.chart = chart;
    this.chartGridContainer = chartGridContainer;
    this.contentContainer = contentContainer;
    this.contentScroll = contentScroll;
    this.details = details;
    this.fab = fab;
    this.gridLl = gridLl;
    this.groupAlarms = groupAlarms;
    this.groupMembersList = groupMembersList;
    this.memberListHeader = memberListHeader;
    this.recyclerLinearlayout = recyclerLinearlayout;
    this.result = result;
    this.summaryLayout = summaryLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupsDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupsDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false builds layout params for the parent's type; attaching happens only
    // in the addView below, and requires a non-null parent.
    View root = inflater.inflate(R.layout.groups_details_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupsDetailsLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // id is overwritten before every lookup, so on a break it names exactly the view that failed.
    missingId: {
      id = R.id.alarm_empty_view;
      // findChildViewById returns a generic type, so a view of the wrong class with this id fails
      // with ClassCastException at the assignment rather than returning null.
      TextView alarmEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (alarmEmptyView == null) {
        break missingId;
      }

      id = R.id.alarm_layout;
      RecyclerView alarmLayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmLayout == null) {
        break missingId;
      }

      id = R.id.avail_distribution_graph_title;
      RobotoFontTextView availDistributionGraphTitle = ViewBindings.findChildViewById(rootView, id);
      if (availDistributionGraphTitle == null) {
        break missingId;
      }

      id = R.id.chart;
      ChartContainer chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.chart_grid_container;
      LinearLayout chartGridContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartGridContainer == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.content_scroll;
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.details;
      // An include is looked up as a plain View, since its concrete type belongs to the nested
      // binding.
      View details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }
      // Built before the fab lookup, so this nested binding is created and then discarded if a
      // later id turns out to be missing.
      DeviceListBinding binding_details = DeviceListBinding.bind(details);

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.grid_ll;
      LinearLayout gridLl = ViewBindings.findChildViewById(rootView, id);
      if (gridLl == null) {
        break missingId;
      }

      id = R.id.group_alarms;
      RobotoFontTextView groupAlarms = ViewBindings.findChildViewById(rootView, id);
      if (groupAlarms == null) {
        break missingId;
      }

      id = R.id.group_members_list;
      RecyclerView groupMembersList = ViewBindings.findChildViewById(rootView, id);
      if (groupMembersList == null) {
        break missingId;
      }

      id = R.id.member_list_header;
      RobotoFontTextView memberListHeader = ViewBindings.findChildViewById(rootView, id);
      if (memberListHeader == null) {
        break missingId;
      }

      id = R.id.recycler_linearlayout;
      LinearLayout recyclerLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLinearlayout == null) {
        break missingId;
      }

      id = R.id.result;
      View result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }
      // As with details, the nested bind runs only on a non-null view.
      PingResultLayoutBinding binding_result = PingResultLayoutBinding.bind(result);

      id = R.id.summary_layout;
      LinearLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root. The nested bindings, not the raw include views,
      // are passed for details and result.
      return new GroupsDetailsLayoutBinding((ConstraintLayout) rootView, alarmEmptyView,
          alarmLayout, availDistributionGraphTitle, chart, chartGridContainer, contentContainer,
          contentScroll, binding_details, fab, gridLl, groupAlarms, groupMembersList,
          memberListHeader, recyclerLinearlayout, binding_result, summaryLayout);
    }
    // With both fab and result absent, the message ends in id/fab, because fab comes first in
    // field order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
