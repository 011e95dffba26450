/*
 * Binds one row of the downdevicerow layout, exposing its RelativeLayout root plus two TextViews,
 * an ImageView and a FrameLayout found by ID. inflate builds the row and delegates to bind. bind
 * resolves each child in a fixed order and either returns a complete binding or throws, so no
 * instance ever holds a missing view.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class DowndevicerowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView downDeviceName;

  @NonNull
  public final ImageView imageid1;

  @NonNull
  public final TextView pingText;

  @NonNull
  public final FrameLayout statusId;

  private DowndevicerowBinding(@NonNull RelativeLayout rootView, @NonNull TextView downDeviceName,
      @NonNull ImageView imageid1, @NonNull TextView pingText, @NonNull FrameLayout statusId) {
    this.rootView = rootView;
    this.downDeviceName = downDeviceName;
    this.imageid1 = imageid1;
    this.pingText = pingText;
    this.statusId = statusId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DowndevicerowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DowndevicerowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. If attachToParent is true while parent is null, the
    // call fails at addView.
    View root = inflater.inflate(R.layout.downdevicerow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DowndevicerowBinding bind(@NonNull View rootView) {
    // id always holds the ID looked up most recently, so when the block below is left early it
    // names the first child that was not found. For example, if down_device_name and imageid1
    // resolve but ping_text does not, id is R.id.ping_text and the later lookup is never made.
    int id;
    missingId: {
      id = R.id.down_device_name;
      TextView downDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (downDeviceName == null) {
        break missingId;
      }

      id = R.id.imageid1;
      ImageView imageid1 = ViewBindings.findChildViewById(rootView, id);
      if (imageid1 == null) {
        break missingId;
      }

      id = R.id.ping_text;
      TextView pingText = ViewBindings.findChildViewById(rootView, id);
      if (pingText == null) {
        break missingId;
      }

      id = R.id.status_id;
      FrameLayout statusId = ViewBindings.findChildViewById(rootView, id);
      if (statusId == null) {
        break missingId;
      }

      return new DowndevicerowBinding((RelativeLayout) rootView, downDeviceName, imageid1, pingText,
          statusId);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
