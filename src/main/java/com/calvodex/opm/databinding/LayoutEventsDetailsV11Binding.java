/*
 * Binds an events row rooted in a RelativeLayout: two text views, an image view and a plain
 * separator View. inflate passes the inflated row to bind. bind finds the four children in the
 * order name, status, time, separator and throws on the first one missing, naming it. Otherwise it
 * returns a binding whose fields stay fixed to that row.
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

public final class LayoutEventsDetailsV11Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoTextViewV11 eventsName;

  @NonNull
  public final ImageView eventsStatus;

  @NonNull
  public final RobotoTextViewV11 eventsTime;

  /**
   * Declared as a plain View because the lookup uses that type; only View methods are available
   * without a cast.
   */
  @NonNull
  public final View viewSeperator;

  /**
   * Private; every argument comes from bind after a non-null check.
   */
  private LayoutEventsDetailsV11Binding(@NonNull RelativeLayout rootView,
      @NonNull RobotoTextViewV11 eventsName, @NonNull ImageView eventsStatus,
      @NonNull RobotoTextViewV11 eventsTime, @NonNull View viewSeperator) {
    this.rootView = rootView;
    this.eventsName = eventsName;
    this.eventsStatus = eventsStatus;
    this.eventsTime = eventsTime;
    this.viewSeperator = viewSeperator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEventsDetailsV11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEventsDetailsV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_events_details_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, a row lacking both events_time and view_seperator reports events_time, the
   * earlier of the two in lookup order.
   */
  @NonNull
  public static LayoutEventsDetailsV11Binding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.events_name;
      RobotoTextViewV11 eventsName = ViewBindings.findChildViewById(rootView, id);
      if (eventsName == null) {
        break missingId;
      }

      id = R.id.events_status;
      ImageView eventsStatus = ViewBindings.findChildViewById(rootView, id);
      if (eventsStatus == null) {
        break missingId;
      }

      id = R.id.events_time;
      RobotoTextViewV11 eventsTime = ViewBindings.findChildViewById(rootView, id);
      if (eventsTime == null) {
        break missingId;
      }

      id = R.id.view_seperator;
      View viewSeperator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeperator == null) {
        break missingId;
      }

      // The RelativeLayout cast of the root comes after all four lookups.
      return new LayoutEventsDetailsV11Binding((RelativeLayout) rootView, eventsName, eventsStatus,
          eventsTime, viewSeperator);
    }
    // id is only read here after a break, so it names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
