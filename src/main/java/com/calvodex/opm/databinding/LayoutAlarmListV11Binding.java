/*
 * Binds the layout_alarm_list_v11 layout, a LinearLayout root holding a ViewPager and a TabLayout,
 * into a typed holder. inflate creates the tree and calls bind. bind looks up the pager first and
 * the tabs second, returning a holder only when both exist and throwing a NullPointerException
 * naming the missing one otherwise. The holder does not connect the pager and the tabs; it only
 * stores both.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;

public final class LayoutAlarmListV11Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager alarmListPager;

  @NonNull
  public final TabLayout tabs;

  /**
   * Private; reached only from bind after both lookups succeed, so neither field is null.
   */
  private LayoutAlarmListV11Binding(@NonNull LinearLayout rootView,
      @NonNull ViewPager alarmListPager, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.alarmListPager = alarmListPager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlarmListV11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlarmListV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_alarm_list_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlarmListV11Binding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.alarm_list_pager;
      ViewPager alarmListPager = ViewBindings.findChildViewById(rootView, id);
      if (alarmListPager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The root is cast, so a root that is not a LinearLayout throws ClassCastException here.
      return new LayoutAlarmListV11Binding((LinearLayout) rootView, alarmListPager, tabs);
    }
    // With the pager present but no tabs view, id holds R.id.tabs and the message ends with that
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
