/*
 * Binds dialog_view, a ScrollView holding a radio group, a switch, a title, and from and to date
 * and time labels with a custom-time section. inflate builds the tree and forwards it to bind,
 * which looks up eleven children in a fixed order. bind either returns a holder with all of them
 * or throws a NullPointerException naming the first absent id. The fields are final and set once,
 * so a newly inflated tree needs a new bind rather than an update to this object.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class DialogViewBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ScrollView, the root class this binding casts to.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as RadioGroup, so the selection is read through RadioGroup methods.
   */
  @NonNull
  public final RadioGroup checkboxLayout;

  @NonNull
  public final LinearLayout customLayout;

  @NonNull
  public final TextView customTime;

  @NonNull
  public final TextView fromDateLabel;

  @NonNull
  public final TextView fromLabel;

  @NonNull
  public final TextView fromTimeLabel;

  @NonNull
  public final SwitchCompat suppresDeviceAndInterface;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView toDateLabel;

  @NonNull
  public final TextView toLabel;

  @NonNull
  public final TextView toTimeLabel;

  private DialogViewBinding(@NonNull ScrollView rootView, @NonNull RadioGroup checkboxLayout,
      @NonNull LinearLayout customLayout, @NonNull TextView customTime,
      @NonNull TextView fromDateLabel, @NonNull TextView fromLabel,
      @NonNull TextView fromTimeLabel, @NonNull SwitchCompat suppresDeviceAndInterface,
      @NonNull TextView title, @NonNull TextView toDateLabel, @NonNull TextView toLabel,
      @NonNull TextView toTimeLabel) {
    this.rootView = rootView;
    this.checkboxLayout = checkboxLayout;
    this.customLayout = customLayout;
    this.customTime = customTime;
    this.fromDateLabel = fromDateLabel;
    this.fromLabel = fromLabel;
    this.fromTimeLabel = fromTimeLabel;
    this.suppresDeviceAndInterface = suppresDeviceAndInterface;
    this.title = title;
    this.toDateLabel = toDateLabel;
    this.toLabel = toLabel;
    this.toTimeLabel = toTimeLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. If attachToParent is true, parent must be
    // non-null, and addView runs before bind, so a failing bind leaves the view attached.
    View root = inflater.inflate(R.layout.dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order only affects reporting. If both custom_layout and to_label are absent, id holds
      // custom_layout when the break happens, so that name appears in the exception.
      id = R.id.checkbox_layout;
      RadioGroup checkboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLayout == null) {
        break missingId;
      }

      id = R.id.custom_layout;
      LinearLayout customLayout = ViewBindings.findChildViewById(rootView, id);
      if (customLayout == null) {
        break missingId;
      }

      id = R.id.custom_time;
      TextView customTime = ViewBindings.findChildViewById(rootView, id);
      if (customTime == null) {
        break missingId;
      }

      id = R.id.from_date_label;
      TextView fromDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (fromDateLabel == null) {
        break missingId;
      }

      id = R.id.from_label;
      TextView fromLabel = ViewBindings.findChildViewById(rootView, id);
      if (fromLabel == null) {
        break missingId;
      }

      id = R.id.from_time_label;
      TextView fromTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (fromTimeLabel == null) {
        break missingId;
      }

      // Typed as SwitchCompat, so the view with this id must be that widget or a subclass. A plain
      // platform Switch would fail this assignment with ClassCastException.
      id = R.id.suppres_device_and_interface;
      SwitchCompat suppresDeviceAndInterface = ViewBindings.findChildViewById(rootView, id);
      if (suppresDeviceAndInterface == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.to_date_label;
      TextView toDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (toDateLabel == null) {
        break missingId;
      }

      id = R.id.to_label;
      TextView toLabel = ViewBindings.findChildViewById(rootView, id);
      if (toLabel == null) {
        break missingId;
      }

      id = R.id.to_time_label;
      TextView toTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (toTimeLabel == null) {
        break missingId;
      }

      // The root is cast only once all eleven children are found, so a wrong root type surfaces
      // only for an otherwise complete tree.
      return new DialogViewBinding((ScrollView) rootView, checkboxLayout, customLayout, customTime,
          fromDateLabel, fromLabel, fromTimeLabel, suppresDeviceAndInterface, title, toDateLabel,
          toLabel, toTimeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
