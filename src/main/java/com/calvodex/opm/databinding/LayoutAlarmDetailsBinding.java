/*
 * Connects the alarm-details screen layout to typed references of its views, so callers reach each
 * widget through a field instead of an ID lookup. The inflate overloads build the view tree from
 * R.layout.layout_alarm_details and pass it to bind. Bind looks up every required child by ID,
 * wraps the included notes-loading layout in a LayoutLoadingBinding, and hands all results to the
 * private constructor. getRoot returns the CoordinatorLayout at the top of the tree. A missing
 * required child makes bind throw a NullPointerException naming that ID; vertical_divider is the
 * only child allowed to be absent, which leaves its field null.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.RobotoFontTextView;

/**
 * Instances come only from bind or the inflate overloads, since the constructor is private. Every
 * field is final, so a binding stays tied to the one view tree it was created from.
 */
public final class LayoutAlarmDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as container, because bind casts the view it receives
   * instead of searching for a child.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout FrameEvents;

  @NonNull
  public final FrameLayout FrameNotes;

  @NonNull
  public final RobotoFontTextView ackText;

  @NonNull
  public final RobotoFontTextView actionDelete;

  @NonNull
  public final RobotoFontTextView actionWorkflow;

  @NonNull
  public final RobotoFontTextView alarmCategory;

  @NonNull
  public final LinearLayout alarmDetailMainLayout;

  @NonNull
  public final RobotoFontTextView alarmMessage;

  @NonNull
  public final RobotoFontTextView alarmStatus;

  @NonNull
  public final RobotoFontTextView alarmTechnician;

  @NonNull
  public final RobotoFontTextView alarmTime;

  @NonNull
  public final RobotoFontTextView categoryLabel;

  @NonNull
  public final RobotoFontTextView clearText;

  /**
   * Identical to rootView, so callers may use either reference.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final ActionBarRefreshLayout dashSwipelayout;

  @NonNull
  public final ScrollView deviceScrollView;

  @NonNull
  public final RobotoFontTextView displayName;

  @NonNull
  public final LinearLayout displayNameLayout;

  @NonNull
  public final TextView eventsEmptyView;

  @NonNull
  public final LinearLayout eventsLists;

  @NonNull
  public final TextView eventsNoNetworkView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final LinearLayout floatingOptions;

  @NonNull
  public final RobotoFontTextView lastTriggered;

  @NonNull
  public final TextView notesEmptyView;

  @NonNull
  public final LinearLayout notesList;

  /**
   * Holds a binding object rather than a view. The included loading layout found under
   * notes_loading is wrapped by LayoutLoadingBinding.bind, and its own views are reached through
   * this field.
   */
  @NonNull
  public final LayoutLoadingBinding notesLoading;

  @NonNull
  public final TextView notesNoNetworkView;

  @NonNull
  public final RobotoFontTextView notesText;

  @NonNull
  public final RobotoFontTextView pingText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Held as a plain View, so only View methods such as background or visibility changes are
   * available without a cast.
   */
  @NonNull
  public final View statusColor;

  @NonNull
  public final RobotoFontTextView statusLabel;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final RobotoFontTextView technicianLabel;

  @NonNull
  public final RobotoFontTextView traceText;

  @NonNull
  public final FrameLayout transparentLayout;

  @NonNull
  public final RobotoFontTextView unackText;

  /**
   * The only nullable field in this class. It is null whenever the inflated tree has no
   * vertical_divider child, so callers must null-check it before use.
   */
  @Nullable
  public final LinearLayout verticalDivider;

  private LayoutAlarmDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout FrameEvents, @NonNull FrameLayout FrameNotes,
      @NonNull RobotoFontTextView ackText, @NonNull RobotoFontTextView actionDelete,
      @NonNull RobotoFontTextView actionWorkflow, @NonNull RobotoFontTextView alarmCategory,
      @NonNull LinearLayout alarmDetailMainLayout, @NonNull RobotoFontTextView alarmMessage,
      @NonNull RobotoFontTextView alarmStatus, @NonNull RobotoFontTextView alarmTechnician,
      @NonNull RobotoFontTextView alarmTime, @NonNull RobotoFontTextView categoryLabel,
      @NonNull RobotoFontTextView clearText, @NonNull CoordinatorLayout container,
      @NonNull ActionBarRefreshLayout dashSwipelayout, @NonNull ScrollView deviceScrollView,
      @NonNull RobotoFontTextView displayName, @NonNull LinearLayout displayNameLayout,
      @NonNull TextView eventsEmptyView, @NonNull LinearLayout eventsLists,
      @NonNull TextView eventsNoNetworkView, @NonNull FloatingActionButton fab,
      @NonNull LinearLayout floatingOptions, @NonNull RobotoFontTextView lastTriggered,
      @NonNull TextView notesEmptyView, @NonNull LinearLayout notesList,
      @NonNull LayoutLoadingBinding notesLoading, @NonNull TextView notesNoNetworkView,
      @NonNull RobotoFontTextView notesText, @NonNull RobotoFontTextView pingText,
      @NonNull ProgressBar progressBar, @NonNull View statusColor,
      @NonNull RobotoFontTextView statusLabel, @NonNull TabLayout tabs,
      @NonNull RobotoFontTextView technicianLabel, @NonNull RobotoFontTextView traceText,
      @NonNull FrameLayout transparentLayout, @NonNull RobotoFontTextView unackText,
      @Nullable LinearLayout verticalDivider) {
    this.rootView = rootView;
    this.FrameEvents = FrameEvents;
    this.FrameNotes = FrameNotes;
    this.ackText = ackText;
    this.actionDelete = actionDelete;
    this.actionWorkflow = actionWorkflow;
    this.alarmCategory = alarmCategory;
    this.alarmDetailMainLayout = alarmDetailMainLayout;
    this.alarmMessage = alarmMessage;
    this.alarmStatus = alarmStatus;
    this.alarmTechnician = alarmTechnician;
    this.alarmTime = alarmTime;
    this.categoryLabel = categoryLabel;
    this.clearText = clearText;
    this.container = container;
    this.dashSwipelayout = dashSwipelayout;
    this.deviceScrollView = deviceScrollView;
    this.displayName = displayName;
    this.displayNameLayout = displayNameLayout;
    this.eventsEmptyView = eventsEmptyView;
    this.eventsLists = eventsLists;
    this.eventsNoNetworkView = eventsNoNetworkView;
    this.fab = fab;
    this.floatingOptions = floatingOptions;
    this.lastTriggered = lastTriggered;
    this.notesEmptyView = notesEmptyView;
    this.notesList = notesList;
    this.notesLoading = notesLoading;
    this.notesNoNetworkView = notesNoNetworkView;
    this.notesText = notesText;
    this.pingText = pingText;
    this.progressBar = progressBar;
    this.statusColor = statusColor;
    this.statusLabel = statusLabel;
    this.tabs = tabs;
    this.technicianLabel = technicianLabel;
    this.traceText = traceText;
    this.transparentLayout = transparentLayout;
    this.unackText = unackText;
    this.verticalDivider = verticalDivider;
  }

  /**
   * Satisfies ViewBinding and returns the stored root already typed as CoordinatorLayout, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container; callers add the returned root to a parent themselves.
   */
  @NonNull
  public static LayoutAlarmDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlarmDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. Passing parent
    // still lets layout params be generated for that parent, while the explicit addView below does
    // the attaching. As a result, bind always receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.layout_alarm_details, parent, false);
    // A true attachToParent requires a non-null parent; with a null parent, addView is called on
    // null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated from layout_alarm_details by any caller and resolves its views. Each
   * failed required lookup leaves the labeled block before the constructor runs, so the
   * constructor only receives non-null required views.
   */
  @NonNull
  public static LayoutAlarmDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Any break skips past the return statement. The block otherwise ends only through that
    // return, so reaching the code after the block means id holds the resource ID of the missing
    // view.
    missingId: {
      // Example: if the tree lacks Frame_Events, the break happens right after this assignment
      // with id set to R.id.Frame_Events, and the exception message ends with that entry's
      // resource name in package:id/Frame_Events form.
      id = R.id.Frame_Events;
      FrameLayout FrameEvents = ViewBindings.findChildViewById(rootView, id);
      if (FrameEvents == null) {
        break missingId;
      }

      id = R.id.Frame_Notes;
      FrameLayout FrameNotes = ViewBindings.findChildViewById(rootView, id);
      if (FrameNotes == null) {
        break missingId;
      }

      id = R.id.ack_text;
      RobotoFontTextView ackText = ViewBindings.findChildViewById(rootView, id);
      if (ackText == null) {
        break missingId;
      }

      id = R.id.action_delete;
      RobotoFontTextView actionDelete = ViewBindings.findChildViewById(rootView, id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.action_workflow;
      RobotoFontTextView actionWorkflow = ViewBindings.findChildViewById(rootView, id);
      if (actionWorkflow == null) {
        break missingId;
      }

      id = R.id.alarm_category;
      RobotoFontTextView alarmCategory = ViewBindings.findChildViewById(rootView, id);
      if (alarmCategory == null) {
        break missingId;
      }

      id = R.id.alarmDetail_mainLayout;
      LinearLayout alarmDetailMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmDetailMainLayout == null) {
        break missingId;
      }

      id = R.id.alarm_message;
      RobotoFontTextView alarmMessage = ViewBindings.findChildViewById(rootView, id);
      if (alarmMessage == null) {
        break missingId;
      }

      id = R.id.alarm_status;
      RobotoFontTextView alarmStatus = ViewBindings.findChildViewById(rootView, id);
      if (alarmStatus == null) {
        break missingId;
      }

      id = R.id.alarm_technician;
      RobotoFontTextView alarmTechnician = ViewBindings.findChildViewById(rootView, id);
      if (alarmTechnician == null) {
        break missingId;
      }

      id = R.id.alarm_time;
      RobotoFontTextView alarmTime = ViewBindings.findChildViewById(rootView, id);
      if (alarmTime == null) {
        break missingId;
      }

      id = R.id.category_label;
      RobotoFontTextView categoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel == null) {
        break missingId;
      }

      id = R.id.clear_text;
      RobotoFontTextView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      // Container needs no lookup or null check because it is the root itself. This cast is where
      // a root of another type throws ClassCastException, provided the earlier lookups succeeded.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.dash_swipelayout;
      ActionBarRefreshLayout dashSwipelayout = ViewBindings.findChildViewById(rootView, id);
      if (dashSwipelayout == null) {
        break missingId;
      }

      id = R.id.device_scroll_view;
      ScrollView deviceScrollView = ViewBindings.findChildViewById(rootView, id);
      if (deviceScrollView == null) {
        break missingId;
      }

      id = R.id.display_name;
      RobotoFontTextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.displayNameLayout;
      LinearLayout displayNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (displayNameLayout == null) {
        break missingId;
      }

      id = R.id.events_empty_view;
      TextView eventsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (eventsEmptyView == null) {
        break missingId;
      }

      id = R.id.events_lists;
      LinearLayout eventsLists = ViewBindings.findChildViewById(rootView, id);
      if (eventsLists == null) {
        break missingId;
      }

      id = R.id.events_no_network_view;
      TextView eventsNoNetworkView = ViewBindings.findChildViewById(rootView, id);
      if (eventsNoNetworkView == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.floatingOptions;
      LinearLayout floatingOptions = ViewBindings.findChildViewById(rootView, id);
      if (floatingOptions == null) {
        break missingId;
      }

      id = R.id.last_triggered;
      RobotoFontTextView lastTriggered = ViewBindings.findChildViewById(rootView, id);
      if (lastTriggered == null) {
        break missingId;
      }

      id = R.id.notes_empty_view;
      TextView notesEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (notesEmptyView == null) {
        break missingId;
      }

      id = R.id.notes_list;
      LinearLayout notesList = ViewBindings.findChildViewById(rootView, id);
      if (notesList == null) {
        break missingId;
      }

      id = R.id.notes_loading;
      // Found as a plain View because the included layout is bound through its own root.
      View notesLoading = ViewBindings.findChildViewById(rootView, id);
      if (notesLoading == null) {
        break missingId;
      }
      // Any failure inside the included layout comes from LayoutLoadingBinding.bind, not from the
      // throw at the end of this method.
      LayoutLoadingBinding binding_notesLoading = LayoutLoadingBinding.bind(notesLoading);

      id = R.id.notes_no_network_view;
      TextView notesNoNetworkView = ViewBindings.findChildViewById(rootView, id);
      if (notesNoNetworkView == null) {
        break missingId;
      }

      id = R.id.notes_text;
      RobotoFontTextView notesText = ViewBindings.findChildViewById(rootView, id);
      if (notesText == null) {
        break missingId;
      }

      id = R.id.ping_text;
      RobotoFontTextView pingText = ViewBindings.findChildViewById(rootView, id);
      if (pingText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.status_color;
      View statusColor = ViewBindings.findChildViewById(rootView, id);
      if (statusColor == null) {
        break missingId;
      }

      id = R.id.status_label;
      RobotoFontTextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.technician_label;
      RobotoFontTextView technicianLabel = ViewBindings.findChildViewById(rootView, id);
      if (technicianLabel == null) {
        break missingId;
      }

      id = R.id.trace_text;
      RobotoFontTextView traceText = ViewBindings.findChildViewById(rootView, id);
      if (traceText == null) {
        break missingId;
      }

      id = R.id.transparent_layout;
      FrameLayout transparentLayout = ViewBindings.findChildViewById(rootView, id);
      if (transparentLayout == null) {
        break missingId;
      }

      id = R.id.unack_text;
      RobotoFontTextView unackText = ViewBindings.findChildViewById(rootView, id);
      if (unackText == null) {
        break missingId;
      }

      // Optional in some layout variants
      LinearLayout verticalDivider = ViewBindings.findChildViewById(rootView, R.id.vertical_divider);

      // Reached only after every required lookup succeeded. rootView is cast again here for the
      // rootView field, so rootView and container end up as the same object.
      return new LayoutAlarmDetailsBinding((CoordinatorLayout) rootView, FrameEvents, FrameNotes,
          ackText, actionDelete, actionWorkflow, alarmCategory, alarmDetailMainLayout, alarmMessage,
          alarmStatus, alarmTechnician, alarmTime, categoryLabel, clearText, container,
          dashSwipelayout, deviceScrollView, displayName, displayNameLayout, eventsEmptyView,
          eventsLists, eventsNoNetworkView, fab, floatingOptions, lastTriggered, notesEmptyView,
          notesList, binding_notesLoading, notesNoNetworkView, notesText, pingText, progressBar,
          statusColor, statusLabel, tabs, technicianLabel, traceText, transparentLayout, unackText,
          verticalDivider);
    }
    // getResourceName returns the package:type/entry form, so the message identifies the view that
    // failed. When control gets here, id always holds one of the R.id constants assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and of both inflate overloads never
    // receive a partially bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
