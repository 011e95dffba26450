/*
 * Binds the notification screen's layout, which has a LinearLayout root, to a FrameLayout and a
 * Toolbar found below it. inflate builds the tree from activity_notification and passes it to
 * bind. bind looks up both children in order and throws a NullPointerException naming the first
 * absent ID; otherwise it casts the root and builds the binding.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class ActivityNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout nfragment;

  @NonNull
  public final Toolbar startToolBar;

  private ActivityNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout nfragment, @NonNull Toolbar startToolBar) {
    this.rootView = rootView;
    this.nfragment = nfragment;
    this.startToolBar = startToolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is attached nowhere and takes no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing required view can be reported by name.
    int id;
    missingId: {
      // If nfragment is absent, the break leaves id at R.id.nfragment and start_tool_bar is never
      // checked, so the message names only that first ID.
      id = R.id.nfragment;
      FrameLayout nfragment = ViewBindings.findChildViewById(rootView, id);
      if (nfragment == null) {
        break missingId;
      }

      id = R.id.start_tool_bar;
      Toolbar startToolBar = ViewBindings.findChildViewById(rootView, id);
      if (startToolBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups pass, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new ActivityNotificationBinding((LinearLayout) rootView, nfragment, startToolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
