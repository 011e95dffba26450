/*
 * Binds layout_events_details, a LinearLayout with two TextViews and a plain View, publishing them
 * as eventsName, eventsTime and eventsStatus. Both inflate overloads funnel into bind, which
 * checks events_name, events_status and events_time in that order and either builds the binding or
 * throws a NullPointerException naming the first missing id.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

@SuppressWarnings("ALL")
public final class LayoutEventsDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView eventsName;

  /**
   * Typed as plain View, so any view class under events_status satisfies the lookup.
   */
  @NonNull
  public final View eventsStatus;

  @NonNull
  public final TextView eventsTime;

  private LayoutEventsDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView eventsName,
      @NonNull View eventsStatus, @NonNull TextView eventsTime) {
    this.rootView = rootView;
    this.eventsName = eventsName;
    this.eventsStatus = eventsStatus;
    this.eventsTime = eventsTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEventsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEventsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.layout_events_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEventsDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.events_name;
      TextView eventsName = ViewBindings.findChildViewById(rootView, id);
      if (eventsName == null) {
        break missingId;
      }

      id = R.id.events_status;
      View eventsStatus = ViewBindings.findChildViewById(rootView, id);
      if (eventsStatus == null) {
        break missingId;
      }

      id = R.id.events_time;
      TextView eventsTime = ViewBindings.findChildViewById(rootView, id);
      if (eventsTime == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top element is not a
      // LinearLayout, even when all three children exist.
      return new LayoutEventsDetailsBinding((LinearLayout) rootView, eventsName, eventsStatus,
          eventsTime);
    }
    // With events_time absent, the message ends in a resource name of the form
    // package:id/events_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
