/*
 * Binds the layout_alarm_details_v11 layout, the largest of these holders, into one object whose
 * root is a LinearLayout. Its fifteen child views fall into three groups by name: an ImageView and
 * six RobotoTextViewV11 alarm fields, then an events group and a notes group, each with a
 * LinearLayout list, a ProgressBar, an empty-view text and a no-network text. inflate builds the
 * tree and passes it to bind, which looks up all fifteen views in a fixed order and throws a
 * NullPointerException naming the first one missing. Every child is required, so a layout variant
 * lacking either list group cannot be bound here.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextViewV11;

public final class LayoutAlarmDetailsV11Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the seven other alarm fields, which are text views, addNotes is an ImageView, so its id
   * must point at an image view in the layout.
   */
  @NonNull
  public final ImageView addNotes;

  @NonNull
  public final RobotoTextViewV11 alarmCategory;

  @NonNull
  public final RobotoTextViewV11 alarmDisplName;

  @NonNull
  public final RobotoTextViewV11 alarmMessage;

  @NonNull
  public final RobotoTextViewV11 alarmStatus;

  @NonNull
  public final RobotoTextViewV11 alarmTechnician;

  @NonNull
  public final RobotoTextViewV11 alarmTime;

  @NonNull
  public final RobotoTextViewV11 eventsEmptyView;

  /**
   * Events views: the list container, its progress bar and its two message texts are separate
   * fields, and this holder does not switch their visibility.
   */
  @NonNull
  public final LinearLayout eventsLists;

  @NonNull
  public final RobotoTextViewV11 eventsNoNetworkView;

  @NonNull
  public final ProgressBar eventsProgressBar;

  @NonNull
  public final RobotoTextViewV11 notesEmptyView;

  /**
   * Notes views mirror the events group one for one, with notesList here matching eventsLists, the
   * only one of the two whose name ends in s.
   */
  @NonNull
  public final LinearLayout notesList;

  @NonNull
  public final RobotoTextViewV11 notesNoNetworkView;

  @NonNull
  public final ProgressBar notesProgressBar;

  /**
   * Private and called only from bind after every lookup has returned non-null, so no field of a
   * built holder is null.
   */
  private LayoutAlarmDetailsV11Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView addNotes, @NonNull RobotoTextViewV11 alarmCategory,
      @NonNull RobotoTextViewV11 alarmDisplName, @NonNull RobotoTextViewV11 alarmMessage,
      @NonNull RobotoTextViewV11 alarmStatus, @NonNull RobotoTextViewV11 alarmTechnician,
      @NonNull RobotoTextViewV11 alarmTime, @NonNull RobotoTextViewV11 eventsEmptyView,
      @NonNull LinearLayout eventsLists, @NonNull RobotoTextViewV11 eventsNoNetworkView,
      @NonNull ProgressBar eventsProgressBar, @NonNull RobotoTextViewV11 notesEmptyView,
      @NonNull LinearLayout notesList, @NonNull RobotoTextViewV11 notesNoNetworkView,
      @NonNull ProgressBar notesProgressBar) {
    this.rootView = rootView;
    this.addNotes = addNotes;
    this.alarmCategory = alarmCategory;
    this.alarmDisplName = alarmDisplName;
    this.alarmMessage = alarmMessage;
    this.alarmStatus = alarmStatus;
    this.alarmTechnician = alarmTechnician;
    this.alarmTime = alarmTime;
    this.eventsEmptyView = eventsEmptyView;
    this.eventsLists = eventsLists;
    this.eventsNoNetworkView = eventsNoNetworkView;
    this.eventsProgressBar = eventsProgressBar;
    this.notesEmptyView = notesEmptyView;
    this.notesList = notesList;
    this.notesNoNetworkView = notesNoNetworkView;
    this.notesProgressBar = notesProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlarmDetailsV11Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout attributes get no parent to build layout params from and
    // the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlarmDetailsV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does, so bind sees the same root both ways,
    // and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_alarm_details_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlarmDetailsV11Binding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // The fifteen lookups run in the order the fields are declared; with alarm_time present but
      // events_lists absent, events_no_network_view and every later id are never searched.
      id = R.id.add_notes;
      ImageView addNotes = ViewBindings.findChildViewById(rootView, id);
      if (addNotes == null) {
        break missingId;
      }

      id = R.id.alarm_category;
      RobotoTextViewV11 alarmCategory = ViewBindings.findChildViewById(rootView, id);
      if (alarmCategory == null) {
        break missingId;
      }

      // The id here is alarm_displ_name and the field alarmDisplName, spelled as they stand in the
      // layout.
      id = R.id.alarm_displ_name;
      RobotoTextViewV11 alarmDisplName = ViewBindings.findChildViewById(rootView, id);
      if (alarmDisplName == null) {
        break missingId;
      }

      id = R.id.alarm_message;
      RobotoTextViewV11 alarmMessage = ViewBindings.findChildViewById(rootView, id);
      if (alarmMessage == null) {
        break missingId;
      }

      id = R.id.alarm_status;
      RobotoTextViewV11 alarmStatus = ViewBindings.findChildViewById(rootView, id);
      if (alarmStatus == null) {
        break missingId;
      }

      id = R.id.alarm_technician;
      RobotoTextViewV11 alarmTechnician = ViewBindings.findChildViewById(rootView, id);
      if (alarmTechnician == null) {
        break missingId;
      }

      id = R.id.alarm_time;
      RobotoTextViewV11 alarmTime = ViewBindings.findChildViewById(rootView, id);
      if (alarmTime == null) {
        break missingId;
      }

      id = R.id.events_empty_view;
      RobotoTextViewV11 eventsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (eventsEmptyView == null) {
        break missingId;
      }

      // Each lookup's declared type must match the layout element: a text view placed at
      // events_lists would fail the LinearLayout assignment with ClassCastException, not with the
      // missing-view exception.
      id = R.id.events_lists;
      LinearLayout eventsLists = ViewBindings.findChildViewById(rootView, id);
      if (eventsLists == null) {
        break missingId;
      }

      id = R.id.events_no_network_view;
      RobotoTextViewV11 eventsNoNetworkView = ViewBindings.findChildViewById(rootView, id);
      if (eventsNoNetworkView == null) {
        break missingId;
      }

      id = R.id.events_progress_bar;
      ProgressBar eventsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (eventsProgressBar == null) {
        break missingId;
      }

      id = R.id.notes_empty_view;
      RobotoTextViewV11 notesEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (notesEmptyView == null) {
        break missingId;
      }

      id = R.id.notes_list;
      LinearLayout notesList = ViewBindings.findChildViewById(rootView, id);
      if (notesList == null) {
        break missingId;
      }

      id = R.id.notes_no_network_view;
      RobotoTextViewV11 notesNoNetworkView = ViewBindings.findChildViewById(rootView, id);
      if (notesNoNetworkView == null) {
        break missingId;
      }

      id = R.id.notes_progress_bar;
      ProgressBar notesProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (notesProgressBar == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout is only detected after all
      // fifteen children were found.
      return new LayoutAlarmDetailsV11Binding((LinearLayout) rootView, addNotes, alarmCategory,
          alarmDisplName, alarmMessage, alarmStatus, alarmTechnician, alarmTime, eventsEmptyView,
          eventsLists, eventsNoNetworkView, eventsProgressBar, notesEmptyView, notesList,
          notesNoNetworkView, notesProgressBar);
    }
    // id holds the lookup that failed; if only notes_progress_bar is missing, it is the one named,
    // after the other fourteen lookups all passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
