/*
 * Binds the notification_monitor_view_layout layout to five typed child views under a LinearLayout
 * root. inflate builds the tree and hands it to bind, which resolves each child by id in turn and
 * builds the holder through the private constructor. If a required child is absent, bind throws a
 * NullPointerException naming that child's resource id.
 */
package com.calvodex.pushnotification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.pushnotification.R;
import com.calvodex.pushnotification.notification.legacy.fragments.views.VerticalTextView;

public final class NotificationMonitorViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout composite;

  @NonNull
  public final LinearLayout composite1;

  @NonNull
  public final LinearLayout random;

  @NonNull
  public final VerticalTextView severityLabel;

  private NotificationMonitorViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBox, @NonNull LinearLayout composite, @NonNull LinearLayout composite1,
      @NonNull LinearLayout random, @NonNull VerticalTextView severityLabel) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.composite = composite;
    this.composite1 = composite1;
    this.random = random;
    this.severityLabel = severityLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationMonitorViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationMonitorViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root; attaching is
    // left to the step below.
    View root = inflater.inflate(R.layout.notification_monitor_view_layout, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationMonitorViewLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // The five lookups run in this order, and the first one that comes back null ends the block
      // with id left at that child.
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.composite;
      LinearLayout composite = ViewBindings.findChildViewById(rootView, id);
      if (composite == null) {
        break missingId;
      }

      id = R.id.composite1;
      LinearLayout composite1 = ViewBindings.findChildViewById(rootView, id);
      if (composite1 == null) {
        break missingId;
      }

      id = R.id.random;
      LinearLayout random = ViewBindings.findChildViewById(rootView, id);
      if (random == null) {
        break missingId;
      }

      id = R.id.severity_label;
      // The generic lookup is cast to VerticalTextView on assignment. A view of another type under
      // this id throws ClassCastException rather than taking the missing-view path.
      VerticalTextView severityLabel = ViewBindings.findChildViewById(rootView, id);
      if (severityLabel == null) {
        break missingId;
      }

      // The root is exposed only through getRoot; no public field holds it.
      return new NotificationMonitorViewLayoutBinding((LinearLayout) rootView, checkBox, composite,
          composite1, random, severityLabel);
    }
    // getResourceName returns package:type/entry, so a missing checkBox produces "Missing required
    // view with ID: com.calvodex.pushnotification:id/checkBox".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
