/*
 * Binds the alarm-list screen layout to typed view references. Inflate builds the tree from
 * R.layout.layout_alarm_list and passes it to bind, which checks each required child and passes
 * the results to the private constructor. Three children, alarm_list_layout, details_container and
 * sliding_pane_layout, may be absent, and their fields are then null, so one binding class serves
 * layouts that omit them. Any other missing child makes bind throw a NullPointerException carrying
 * that child's resource name.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class LayoutAlarmListBinding implements ViewBinding {
  /**
   * Obtained by casting the view passed to bind; a root that is not a CoordinatorLayout throws
   * ClassCastException at that cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView alarmList;

  /**
   * Nullable because bind looks it up without a null check. It is null on layouts lacking
   * alarm_list_layout, so callers must test it before use.
   */
  @Nullable
  public final LinearLayout alarmListLayout;

  @NonNull
  public final ActionBarRefreshLayout dashSwipelayout;

  /**
   * Null on layouts without details_container; callers must test it before adding or finding
   * fragments in it.
   */
  @Nullable
  public final FragmentContainerView detailsContainer;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ProgressBar idPBLoading;

  @NonNull
  public final RobotoFontTextView pageinationErrorMessage1;

  @NonNull
  public final LinearLayout pageinationErrorMessageLayout;

  @NonNull
  public final LinearLayout recyclerLayout;

  /**
   * Null when the layout has no sliding_pane_layout, so any pane logic must check it first.
   */
  @Nullable
  public final SlidingPaneLayout slidingPaneLayout;

  @NonNull
  public final LinearLayout ttr;

  private LayoutAlarmListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView alarmList, @Nullable LinearLayout alarmListLayout,
      @NonNull ActionBarRefreshLayout dashSwipelayout,
      @Nullable FragmentContainerView detailsContainer, @NonNull FloatingActionButton fab,
      @NonNull ProgressBar idPBLoading, @NonNull RobotoFontTextView pageinationErrorMessage1,
      @NonNull LinearLayout pageinationErrorMessageLayout, @NonNull LinearLayout recyclerLayout,
      @Nullable SlidingPaneLayout slidingPaneLayout, @NonNull LinearLayout ttr) {
    this.rootView = rootView;
    this.alarmList = alarmList;
    this.alarmListLayout = alarmListLayout;
    this.dashSwipelayout = dashSwipelayout;
    this.detailsContainer = detailsContainer;
    this.fab = fab;
    this.idPBLoading = idPBLoading;
    this.pageinationErrorMessage1 = pageinationErrorMessage1;
    this.pageinationErrorMessageLayout = pageinationErrorMessageLayout;
    this.recyclerLayout = recyclerLayout;
    this.slidingPaneLayout = slidingPaneLayout;
    this.ttr = ttr;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlarmListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies layout params, and the addView below
   * does any attaching; bind therefore always receives the layout root.
   */
  @NonNull
  public static LayoutAlarmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_alarm_list, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlarmListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // The optional lookups inside this block never assign id. After a break, id therefore still
    // holds the required view that failed, never an optional one.
    missingId: {
      id = R.id.alarm_list;
      RecyclerView alarmList = ViewBindings.findChildViewById(rootView, id);
      if (alarmList == null) {
        break missingId;
      }

      // Optional in some layout variants
      LinearLayout alarmListLayout = ViewBindings.findChildViewById(rootView, R.id.alarm_list_layout);

      id = R.id.dash_swipelayout;
      ActionBarRefreshLayout dashSwipelayout = ViewBindings.findChildViewById(rootView, id);
      if (dashSwipelayout == null) {
        break missingId;
      }

      // Optional in some layout variants
      FragmentContainerView detailsContainer = ViewBindings.findChildViewById(rootView, R.id.details_container);

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.idPBLoading;
      ProgressBar idPBLoading = ViewBindings.findChildViewById(rootView, id);
      if (idPBLoading == null) {
        break missingId;
      }

      id = R.id.pageination_error_message1;
      RobotoFontTextView pageinationErrorMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (pageinationErrorMessage1 == null) {
        break missingId;
      }

      id = R.id.pageination_error_message_layout;
      LinearLayout pageinationErrorMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageinationErrorMessageLayout == null) {
        break missingId;
      }

      id = R.id.recycler_layout;
      LinearLayout recyclerLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLayout == null) {
        break missingId;
      }

      // Optional in some layout variants
      SlidingPaneLayout slidingPaneLayout = ViewBindings.findChildViewById(rootView, R.id.sliding_pane_layout);

      id = R.id.ttr;
      LinearLayout ttr = ViewBindings.findChildViewById(rootView, id);
      if (ttr == null) {
        break missingId;
      }

      // The cast here fails with ClassCastException for a non-CoordinatorLayout root, but only
      // after every required lookup has succeeded.
      return new LayoutAlarmListBinding((CoordinatorLayout) rootView, alarmList, alarmListLayout,
          dashSwipelayout, detailsContainer, fab, idPBLoading, pageinationErrorMessage1,
          pageinationErrorMessageLayout, recyclerLayout, slidingPaneLayout, ttr);
    }
    // Example: a missing ttr leaves id at R.id.ttr, and the message ends with its resource name in
    // package:id/ttr form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
