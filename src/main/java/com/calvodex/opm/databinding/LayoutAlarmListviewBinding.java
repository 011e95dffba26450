/*
 * Wraps the alarm list layout, whose root is a FrameLayout, and holds direct references to its
 * refresh layout and its list view. Callers either inflate the layout through one of the inflate
 * overloads, which both end in bind, or pass an already inflated root to bind. bind looks up each
 * required child by id in a fixed order and throws on the first one it cannot find, so a returned
 * binding always has every field set.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

/**
 * A view binding class for the layout file R.layout.layout_alarm_listview.
 * This class allows type-safe access to views defined in the layout file.
 */
public final class LayoutAlarmListviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ActionBarRefreshLayout alarmsSwipelayout;

  @NonNull
  public final ListView layoutlistview;

  private LayoutAlarmListviewBinding(@NonNull FrameLayout rootView,
      @NonNull ActionBarRefreshLayout alarmsSwipelayout, @NonNull ListView layoutlistview) {
    this.rootView = rootView;
    this.alarmsSwipelayout = alarmsSwipelayout;
    this.layoutlistview = layoutlistview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlarmListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlarmListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params for it, and false makes
    // inflate return the layout root rather than parent. If attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.layout_alarm_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlarmListviewBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.alarms_swipelayout;
      ActionBarRefreshLayout alarmsSwipelayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmsSwipelayout == null) {
        break missingId;
      }

      id = R.id.layoutlistview;
      ListView layoutlistview = ViewBindings.findChildViewById(rootView, id);
      if (layoutlistview == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other type throws ClassCastException.
      return new LayoutAlarmListviewBinding((FrameLayout) rootView, alarmsSwipelayout,
          layoutlistview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
