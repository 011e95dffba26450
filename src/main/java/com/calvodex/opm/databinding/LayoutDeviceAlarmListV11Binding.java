/*
 * Binds the device alarm list row layout, a RelativeLayout root with a text view, an image view
 * and a plain separator view. The inflate overloads build the row and pass it to bind. bind finds
 * the three children by id in order and throws, naming the first missing one.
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

/**
 * A view binding class for the layout file R.layout.layout_device_alarm_list_v11.
 * This class allows type-safe access to views defined in the layout file.
 */
public final class LayoutDeviceAlarmListV11Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoTextViewV11 alarmMessage;

  @NonNull
  public final ImageView alarmStatus;

  /**
   * Typed as a plain View, so any widget under view_seperator satisfies the lookup.
   */
  @NonNull
  public final View viewSeperator;

  private LayoutDeviceAlarmListV11Binding(@NonNull RelativeLayout rootView,
      @NonNull RobotoTextViewV11 alarmMessage, @NonNull ImageView alarmStatus,
      @NonNull View viewSeperator) {
    this.rootView = rootView;
    this.alarmMessage = alarmMessage;
    this.alarmStatus = alarmStatus;
    this.viewSeperator = viewSeperator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceAlarmListV11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceAlarmListV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the RelativeLayout root as the return value. attachToParent
    // requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.layout_device_alarm_list_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceAlarmListV11Binding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Every break lands on the error path with id set to the lookup that failed; for example, a
    // row missing only alarm_status reports alarm_status.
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

      id = R.id.view_seperator;
      View viewSeperator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeperator == null) {
        break missingId;
      }

      // All three views exist at this point; the cast requires the root to be a RelativeLayout.
      return new LayoutDeviceAlarmListV11Binding((RelativeLayout) rootView, alarmMessage,
          alarmStatus, viewSeperator);
    }
    // Only the break path reaches this; the message joins the fixed prefix with the resource name
    // of id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
