/*
 * Binds the alarm-details screen, whose root is a CoordinatorLayout, exposing its buttons, text
 * views, lists, tabs, toolbar and progress bar as typed public fields. Callers obtain an instance
 * through inflate, which inflates the layout, optionally adds it to a parent and delegates to
 * bind, or call bind directly on an already inflated root. bind searches the root for each
 * required child by id in a fixed order and stops at the first one that is absent, throwing with
 * that id's resource name. An instance therefore exists only when every child was found, so all
 * fields are non-null for its lifetime.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

/**
 * Holds references only; it keeps no other state, and each public field is assigned once by the
 * constructor.
 */
public final class ActivityAlarmDetailsBinding implements ViewBinding {
  /**
   * Same object as container: bind casts the root once for the constructor and once for container.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Field names drop the underscores of their ids, so this comes from R.id.Frame_Events and
   * FrameNotes from R.id.Frame_Notes.
   */
  @NonNull
  public final FrameLayout FrameEvents;

  @NonNull
  public final FrameLayout FrameNotes;

  @NonNull
  public final TextView ackText;

  /**
   * The action buttons map to ids with underscores, for example actionUnAck comes from
   * R.id.action_un_ack.
   */
  @NonNull
  public final FloatingActionButton actionAck;

  @NonNull
  public final FloatingActionButton actionClear;

  @NonNull
  public final FloatingActionButton actionNotes;

  @NonNull
  public final FloatingActionButton actionPing;

  @NonNull
  public final FloatingActionButton actionTrace;

  @NonNull
  public final FloatingActionButton actionUnAck;

  @NonNull
  public final TextView alarmCategory;

  @NonNull
  public final LinearLayout alarmDetailMainLayout;

  @NonNull
  public final TextView alarmMessage;

  @NonNull
  public final TextView alarmStatus;

  @NonNull
  public final TextView alarmTechnician;

  @NonNull
  public final TextView alarmTime;

  @NonNull
  public final TextView clearText;

  /**
   * The only field not found by id: bind takes it from the root itself.
   */
  @NonNull
  public final CoordinatorLayout container;

  /**
   * ActionBarRefreshLayout is an app view type; bind only checks that a view with this id exists
   * and assigns it through the generic lookup.
   */
  @NonNull
  public final ActionBarRefreshLayout dashSwipelayout;

  @NonNull
  public final ScrollView deviceScrollView;

  @NonNull
  public final TextView eventsEmptyView;

  @NonNull
  public final LinearLayout eventsLists;

  @NonNull
  public final TextView eventsNoNetworkView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TextView notesEmptyView;

  @NonNull
  public final LinearLayout notesList;

  @NonNull
  public final TextView notesNoNetworkView;

  @NonNull
  public final TextView notesText;

  @NonNull
  public final TextView pingText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as plain View, so any view class at R.id.status_color satisfies the lookup.
   */
  @NonNull
  public final View statusColor;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView traceText;

  @NonNull
  public final FrameLayout transparentLayout;

  @NonNull
  public final TextView unackText;

  /**
   * Private so that only bind, after all lookups succeed, can build an instance.
   */
  private ActivityAlarmDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout FrameEvents, @NonNull FrameLayout FrameNotes,
      @NonNull TextView ackText, @NonNull FloatingActionButton actionAck,
      @NonNull FloatingActionButton actionClear, @NonNull FloatingActionButton actionNotes,
      @NonNull FloatingActionButton actionPing, @NonNull FloatingActionButton actionTrace,
      @NonNull FloatingActionButton actionUnAck, @NonNull TextView alarmCategory,
      @NonNull LinearLayout alarmDetailMainLayout, @NonNull TextView alarmMessage,
      @NonNull TextView alarmStatus, @NonNull TextView alarmTechnician, @NonNull TextView alarmTime,
      @NonNull TextView clearText, @NonNull CoordinatorLayout container,
      @NonNull ActionBarRefreshLayout dashSwipelayout, @NonNull ScrollView deviceScrollView,
      @NonNull TextView eventsEmptyView, @NonNull LinearLayout eventsLists,
      @NonNull TextView eventsNoNetworkView, @NonNull FloatingActionButton fab,
      @NonNull TextView notesEmptyView, @NonNull LinearLayout notesList,
      @NonNull TextView notesNoNetworkView, @NonNull TextView notesText, @NonNull TextView pingText,
      @NonNull ProgressBar progressBar, @NonNull View statusColor, @NonNull TabLayout tabs,
      @NonNull Toolbar toolBar, @NonNull TextView traceText,
      @NonNull FrameLayout transparentLayout, @NonNull TextView unackText) {
    this.rootView = rootView;
    this.FrameEvents = FrameEvents;
    this.FrameNotes = FrameNotes;
    this.ackText = ackText;
    this.actionAck = actionAck;
    this.actionClear = actionClear;
    this.actionNotes = actionNotes;
    this.actionPing = actionPing;
    this.actionTrace = actionTrace;
    this.actionUnAck = actionUnAck;
    this.alarmCategory = alarmCategory;
    this.alarmDetailMainLayout = alarmDetailMainLayout;
    this.alarmMessage = alarmMessage;
    this.alarmStatus = alarmStatus;
    this.alarmTechnician = alarmTechnician;
    this.alarmTime = alarmTime;
    this.clearText = clearText;
    this.container = container;
    this.dashSwipelayout = dashSwipelayout;
    this.deviceScrollView = deviceScrollView;
    this.eventsEmptyView = eventsEmptyView;
    this.eventsLists = eventsLists;
    this.eventsNoNetworkView = eventsNoNetworkView;
    this.fab = fab;
    this.notesEmptyView = notesEmptyView;
    this.notesList = notesList;
    this.notesNoNetworkView = notesNoNetworkView;
    this.notesText = notesText;
    this.pingText = pingText;
    this.progressBar = progressBar;
    this.statusColor = statusColor;
    this.tabs = tabs;
    this.toolBar = toolBar;
    this.traceText = traceText;
    this.transparentLayout = transparentLayout;
    this.unackText = unackText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so layout attributes on the root element get no LayoutParams from a parent.
   */
  @NonNull
  public static ActivityAlarmDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when a parent is given: the parent only supplies
    // LayoutParams, and the add is done explicitly below so bind always receives the inflated root
    // itself.
    View root = inflater.inflate(R.layout.activity_alarm_details, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order follows the declaration order of the fields, so when several views are absent the
   * first one in that order is the one reported.
   */
  @NonNull
  public static ActivityAlarmDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup leaves id set to the missing view and breaks out of this block to the throw;
    // the return inside is reached only when every lookup succeeds.
    missingId: {
      // findChildViewById searches below rootView, not rootView itself, which is why the root is
      // taken by cast rather than by id.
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
      TextView ackText = ViewBindings.findChildViewById(rootView, id);
      if (ackText == null) {
        break missingId;
      }

      id = R.id.action_ack;
      FloatingActionButton actionAck = ViewBindings.findChildViewById(rootView, id);
      if (actionAck == null) {
        break missingId;
      }

      id = R.id.action_clear;
      FloatingActionButton actionClear = ViewBindings.findChildViewById(rootView, id);
      if (actionClear == null) {
        break missingId;
      }

      id = R.id.action_notes;
      FloatingActionButton actionNotes = ViewBindings.findChildViewById(rootView, id);
      if (actionNotes == null) {
        break missingId;
      }

      id = R.id.action_ping;
      FloatingActionButton actionPing = ViewBindings.findChildViewById(rootView, id);
      if (actionPing == null) {
        break missingId;
      }

      id = R.id.action_trace;
      FloatingActionButton actionTrace = ViewBindings.findChildViewById(rootView, id);
      if (actionTrace == null) {
        break missingId;
      }

      id = R.id.action_un_ack;
      FloatingActionButton actionUnAck = ViewBindings.findChildViewById(rootView, id);
      if (actionUnAck == null) {
        break missingId;
      }

      id = R.id.alarm_category;
      TextView alarmCategory = ViewBindings.findChildViewById(rootView, id);
      if (alarmCategory == null) {
        break missingId;
      }

      id = R.id.alarmDetail_mainLayout;
      LinearLayout alarmDetailMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmDetailMainLayout == null) {
        break missingId;
      }

      id = R.id.alarm_message;
      TextView alarmMessage = ViewBindings.findChildViewById(rootView, id);
      if (alarmMessage == null) {
        break missingId;
      }

      id = R.id.alarm_status;
      TextView alarmStatus = ViewBindings.findChildViewById(rootView, id);
      if (alarmStatus == null) {
        break missingId;
      }

      id = R.id.alarm_technician;
      TextView alarmTechnician = ViewBindings.findChildViewById(rootView, id);
      if (alarmTechnician == null) {
        break missingId;
      }

      id = R.id.alarm_time;
      TextView alarmTime = ViewBindings.findChildViewById(rootView, id);
      if (alarmTime == null) {
        break missingId;
      }

      id = R.id.clear_text;
      TextView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      // This cast runs after the first block of lookups, so when one of those views is missing the
      // missing-view error wins; if all of them are present and the root is not a
      // CoordinatorLayout, a ClassCastException is thrown instead. It does not change id.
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

      // A FloatingActionButton with id fab, required like the six action buttons above.
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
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

      id = R.id.notes_no_network_view;
      TextView notesNoNetworkView = ViewBindings.findChildViewById(rootView, id);
      if (notesNoNetworkView == null) {
        break missingId;
      }

      id = R.id.notes_text;
      TextView notesText = ViewBindings.findChildViewById(rootView, id);
      if (notesText == null) {
        break missingId;
      }

      id = R.id.ping_text;
      TextView pingText = ViewBindings.findChildViewById(rootView, id);
      if (pingText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A lookup failing here leaves id equal to R.id.status_color, and the message will name that
      // id.
      id = R.id.status_color;
      View statusColor = ViewBindings.findChildViewById(rootView, id);
      if (statusColor == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.trace_text;
      TextView traceText = ViewBindings.findChildViewById(rootView, id);
      if (traceText == null) {
        break missingId;
      }

      id = R.id.transparent_layout;
      FrameLayout transparentLayout = ViewBindings.findChildViewById(rootView, id);
      if (transparentLayout == null) {
        break missingId;
      }

      // Last lookup: once this succeeds, nothing in bind can fail before the constructor runs.
      id = R.id.unack_text;
      TextView unackText = ViewBindings.findChildViewById(rootView, id);
      if (unackText == null) {
        break missingId;
      }

      // Argument order must match the constructor parameters exactly; most of them share a type,
      // such as TextView or FloatingActionButton, so a swap would still compile but bind fields to
      // the wrong views.
      return new ActivityAlarmDetailsBinding((CoordinatorLayout) rootView, FrameEvents, FrameNotes,
          ackText, actionAck, actionClear, actionNotes, actionPing, actionTrace, actionUnAck,
          alarmCategory, alarmDetailMainLayout, alarmMessage, alarmStatus, alarmTechnician,
          alarmTime, clearText, container, dashSwipelayout, deviceScrollView, eventsEmptyView,
          eventsLists, eventsNoNetworkView, fab, notesEmptyView, notesList, notesNoNetworkView,
          notesText, pingText, progressBar, statusColor, tabs, toolBar, traceText, transparentLayout,
          unackText);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing notes
    // list reads "Missing required view with ID: <package>:id/notes_list". It throws if the id has
    // no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
