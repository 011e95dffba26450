/*
 * Binds the layout_alarm_list_items_v11 layout, a RelativeLayout root with two RobotoTextViewV11
 * texts and one ImageView, into a typed holder. inflate creates the tree and calls bind. bind
 * finds alarm_message, alarm_status and source_name in that order, builds the holder, or throws a
 * NullPointerException naming the first view not found.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextViewV11;

public final class LayoutAlarmListItemsV11Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoTextViewV11 alarmMessage;

  /**
   * Here alarmStatus is an ImageView, while the alarm details holder has a field of the same name
   * typed RobotoTextViewV11, so code cannot use the two interchangeably.
   */
  @NonNull
  public final ImageView alarmStatus;

  @NonNull
  public final RobotoTextViewV11 sourceName;

  /**
   * Private; bind calls it only once all three lookups succeed, so no field is null.
   */
  private LayoutAlarmListItemsV11Binding(@NonNull RelativeLayout rootView,
      @NonNull RobotoTextViewV11 alarmMessage, @NonNull ImageView alarmStatus,
      @NonNull RobotoTextViewV11 sourceName) {
    this.rootView = rootView;
    this.alarmMessage = alarmMessage;
    this.alarmStatus = alarmStatus;
    this.sourceName = sourceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlarmListItemsV11Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no parent to build layout params from and
    // the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlarmListItemsV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false plus the manual addView means parent only supplies layout params to the root here;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_alarm_list_items_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlarmListItemsV11Binding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.alarm_message;
      RobotoTextViewV11 alarmMessage = ViewBindings.findChildViewById(rootView, id);
      if (alarmMessage == null) {
        break missingId;
      }

      id = R.id.alarm_status;
      ImageView alarmStatus = ViewBindings.findChildViewById(rootView, id);
      if (alarmStatus == null) {
        break missingId;
      }

      id = R.id.source_name;
      RobotoTextViewV11 sourceName = ViewBindings.findChildViewById(rootView, id);
      if (sourceName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException, even after all
      // three children were found.
      return new LayoutAlarmListItemsV11Binding((RelativeLayout) rootView, alarmMessage, alarmStatus,
          sourceName);
    }
    // If alarm_message is found but alarm_status is not, source_name is never searched and the
    // exception names alarm_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
