/*
 * Gives typed access to the seven children of the layout_dash_details resource under a ScrollView
 * root: three RobotoTextView, two LinearLayout, a ViewPager and a TabLayout. inflate builds the
 * tree, attaches it to parent only when asked, and passes it to bind, which finds each child by id
 * before calling the private constructor. If any child is absent, bind throws naming the first
 * missing id, so callers never get a binding with a null field.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextView;

public final class LayoutDashDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RobotoTextView alarmCount;

  @NonNull
  public final LinearLayout alarmView;

  @NonNull
  public final RobotoTextView categoryName;

  @NonNull
  public final ViewPager dashListPager;

  @NonNull
  public final RobotoTextView downCount;

  @NonNull
  public final LinearLayout downDeviceView;

  @NonNull
  public final TabLayout tabs;

  /**
   * Private, so every instance comes through bind with all seven children already found.
   */
  private LayoutDashDetailsBinding(@NonNull ScrollView rootView, @NonNull RobotoTextView alarmCount,
      @NonNull LinearLayout alarmView, @NonNull RobotoTextView categoryName,
      @NonNull ViewPager dashListPager, @NonNull RobotoTextView downCount,
      @NonNull LinearLayout downDeviceView, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.alarmCount = alarmCount;
    this.alarmView = alarmView;
    this.categoryName = categoryName;
    this.dashListPager = dashListPager;
    this.downCount = downCount;
    this.downDeviceView = downDeviceView;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDashDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDashDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attaching is done by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_dash_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDashDetailsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // alarm_count is checked first and tabs last; with both absent, only alarm_count appears in
      // the message.
      id = R.id.alarm_count;
      RobotoTextView alarmCount = ViewBindings.findChildViewById(rootView, id);
      if (alarmCount == null) {
        break missingId;
      }

      id = R.id.alarm_view;
      LinearLayout alarmView = ViewBindings.findChildViewById(rootView, id);
      if (alarmView == null) {
        break missingId;
      }

      id = R.id.category_name;
      RobotoTextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.dash_list_pager;
      ViewPager dashListPager = ViewBindings.findChildViewById(rootView, id);
      if (dashListPager == null) {
        break missingId;
      }

      id = R.id.down_count;
      RobotoTextView downCount = ViewBindings.findChildViewById(rootView, id);
      if (downCount == null) {
        break missingId;
      }

      id = R.id.down_device_view;
      LinearLayout downDeviceView = ViewBindings.findChildViewById(rootView, id);
      if (downDeviceView == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The ScrollView cast happens after every lookup, so a root of another class throws
      // ClassCastException only here.
      return new LayoutDashDetailsBinding((ScrollView) rootView, alarmCount, alarmView,
          categoryName, dashListPager, downCount, downDeviceView, tabs);
    }
    // Reached only through a break, with id left at the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
