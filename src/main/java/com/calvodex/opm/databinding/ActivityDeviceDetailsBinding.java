/*
 * Binds the device details screen's layout to typed fields so callers reach its views without
 * repeated lookups. inflate builds the view tree from the activity_device_details layout and hands
 * its root to bind. bind finds each of 32 child views by ID in a fixed order and passes them, with
 * the root, to the private constructor. bind stops at the first view it cannot find and throws a
 * NullPointerException naming that ID, so any binding it returns has every field set. The root
 * must be a LinearLayout, because bind casts it only after all lookups succeed.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.ExpandableHeightGridView;
import com.calvodex.opm.android.views.MonserratSemiBoldTextView;
import com.calvodex.opm.android.views.RobotoTextView;
import com.calvodex.opm.android.views.VarelaRegularTextView;

public final class ActivityDeviceDetailsBinding implements ViewBinding {
  /**
   * Outer LinearLayout of the inflated tree. It stays private and is exposed only through getRoot,
   * the single accessor the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and is set once by the constructor from a lookup in bind. So
   * it refers to a view inside rootView's tree and stays the same object for the life of this
   * binding.
   */
  @NonNull
  public final RobotoTextView alarmCount;

  @NonNull
  public final LinearLayout alarmDialLayout;

  @NonNull
  public final TextView alarmEmptyView;

  @NonNull
  public final LinearLayout alarmLayout;

  @NonNull
  public final TextView availabilityText;

  @NonNull
  public final ActionBarRefreshLayout dashSwipelayout;

  @NonNull
  public final TextView devResponseTime;

  @NonNull
  public final VarelaRegularTextView deviceCatg;

  @NonNull
  public final VarelaRegularTextView deviceDesc;

  @NonNull
  public final MonserratSemiBoldTextView deviceDisplName;

  @NonNull
  public final VarelaRegularTextView deviceHardDisk;

  @NonNull
  public final VarelaRegularTextView deviceIp;

  @NonNull
  public final LinearLayout deviceNameLayout;

  @NonNull
  public final VarelaRegularTextView deviceRam;

  @NonNull
  public final ScrollView deviceScrollView;

  @NonNull
  public final VarelaRegularTextView deviceStatus;

  @NonNull
  public final VarelaRegularTextView deviceType;

  @NonNull
  public final VarelaRegularTextView deviceVendor;

  @NonNull
  public final LinearLayout dialView;

  @NonNull
  public final LinearLayout dials;

  @NonNull
  public final FrameLayout dials1;

  /**
   * Found among the root's descendants rather than taken from the root, so this DrawerLayout sits
   * inside the LinearLayout root instead of wrapping it.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ViewPager graphListPager;

  @NonNull
  public final ExpandableHeightGridView gridview;

  @NonNull
  public final ExpandableHeightGridView gridviewExpand;

  @NonNull
  public final TextView loadGraphData;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView responseText;

  /**
   * Typed as plain View, so only View methods are reachable without a cast, and bind accepts any
   * view class under its ID.
   */
  @NonNull
  public final View statusColor;

  @NonNull
  public final LinearLayout sysDesc;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null. The constructor only stores references and does no lookups of its own.
   */
  private ActivityDeviceDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView alarmCount, @NonNull LinearLayout alarmDialLayout,
      @NonNull TextView alarmEmptyView, @NonNull LinearLayout alarmLayout,
      @NonNull TextView availabilityText, @NonNull ActionBarRefreshLayout dashSwipelayout,
      @NonNull TextView devResponseTime, @NonNull VarelaRegularTextView deviceCatg,
      @NonNull VarelaRegularTextView deviceDesc,
      @NonNull MonserratSemiBoldTextView deviceDisplName,
      @NonNull VarelaRegularTextView deviceHardDisk, @NonNull VarelaRegularTextView deviceIp,
      @NonNull LinearLayout deviceNameLayout, @NonNull VarelaRegularTextView deviceRam,
      @NonNull ScrollView deviceScrollView, @NonNull VarelaRegularTextView deviceStatus,
      @NonNull VarelaRegularTextView deviceType, @NonNull VarelaRegularTextView deviceVendor,
      @NonNull LinearLayout dialView, @NonNull LinearLayout dials, @NonNull FrameLayout dials1,
      @NonNull DrawerLayout drawerLayout, @NonNull ViewPager graphListPager,
      @NonNull ExpandableHeightGridView gridview, @NonNull ExpandableHeightGridView gridviewExpand,
      @NonNull TextView loadGraphData, @NonNull TextView more, @NonNull TextView responseText,
      @NonNull View statusColor, @NonNull LinearLayout sysDesc, @NonNull TabLayout tabs,
      @NonNull Toolbar toolBar) {
    // Parameters and fields follow the same order. Many arguments share a type, so swapping two of
    // the same type in bind's call would still compile but wire the wrong views.
    this.rootView = rootView;
    this.alarmCount = alarmCount;
    this.alarmDialLayout = alarmDialLayout;
    this.alarmEmptyView = alarmEmptyView;
    this.alarmLayout = alarmLayout;
    this.availabilityText = availabilityText;
    this.dashSwipelayout = dashSwipelayout;
    this.devResponseTime = devResponseTime;
    this.deviceCatg = deviceCatg;
    this.deviceDesc = deviceDesc;
    this.deviceDisplName = deviceDisplName;
    this.deviceHardDisk = deviceHardDisk;
    this.deviceIp = deviceIp;
    this.deviceNameLayout = deviceNameLayout;
    this.deviceRam = deviceRam;
    this.deviceScrollView = deviceScrollView;
    this.deviceStatus = deviceStatus;
    this.deviceType = deviceType;
    this.deviceVendor = deviceVendor;
    this.dialView = dialView;
    this.dials = dials;
    this.dials1 = dials1;
    this.drawerLayout = drawerLayout;
    this.graphListPager = graphListPager;
    this.gridview = gridview;
    this.gridviewExpand = gridviewExpand;
    this.loadGraphData = loadGraphData;
    this.more = more;
    this.responseText = responseText;
    this.statusColor = statusColor;
    this.sysDesc = sysDesc;
    this.tabs = tabs;
    this.toolBar = toolBar;
  }

  /**
   * Returns the LinearLayout that bind received, typed more narrowly than View so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is attached nowhere and its XML layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand below, so bind receives
    // the inflated root itself. LayoutInflater would return the parent instead if asked to attach.
    // A given parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_device_details, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true. A null parent with true throws
      // NullPointerException here, before any binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing required view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below via break. A
    // full pass returns from inside the block and never reaches the throw.
    missingId: {
      // Lookups run in field order, and id always holds the ID being checked. For example, if
      // alarm_count is found but alarm_dial_layout is not, the break leaves id at
      // R.id.alarm_dial_layout. That view is reported, and the 30 checks after it never run.
      id = R.id.alarm_count;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when nothing matches. Its generic result is cast to the variable's type,
      // so a view of another class under this ID throws ClassCastException instead of breaking
      // out.
      RobotoTextView alarmCount = ViewBindings.findChildViewById(rootView, id);
      if (alarmCount == null) {
        break missingId;
      }

      id = R.id.alarm_dial_layout;
      LinearLayout alarmDialLayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmDialLayout == null) {
        break missingId;
      }

      id = R.id.alarm_empty_view;
      TextView alarmEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (alarmEmptyView == null) {
        break missingId;
      }

      id = R.id.alarm_layout;
      LinearLayout alarmLayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmLayout == null) {
        break missingId;
      }

      id = R.id.availabilityText;
      TextView availabilityText = ViewBindings.findChildViewById(rootView, id);
      if (availabilityText == null) {
        break missingId;
      }

      id = R.id.dash_swipelayout;
      ActionBarRefreshLayout dashSwipelayout = ViewBindings.findChildViewById(rootView, id);
      if (dashSwipelayout == null) {
        break missingId;
      }

      id = R.id.dev_response_time;
      TextView devResponseTime = ViewBindings.findChildViewById(rootView, id);
      if (devResponseTime == null) {
        break missingId;
      }

      id = R.id.device_catg;
      VarelaRegularTextView deviceCatg = ViewBindings.findChildViewById(rootView, id);
      if (deviceCatg == null) {
        break missingId;
      }

      id = R.id.device_desc;
      VarelaRegularTextView deviceDesc = ViewBindings.findChildViewById(rootView, id);
      if (deviceDesc == null) {
        break missingId;
      }

      id = R.id.device_displ_name;
      MonserratSemiBoldTextView deviceDisplName = ViewBindings.findChildViewById(rootView, id);
      if (deviceDisplName == null) {
        break missingId;
      }

      id = R.id.device_hard_disk;
      VarelaRegularTextView deviceHardDisk = ViewBindings.findChildViewById(rootView, id);
      if (deviceHardDisk == null) {
        break missingId;
      }

      id = R.id.device_ip;
      VarelaRegularTextView deviceIp = ViewBindings.findChildViewById(rootView, id);
      if (deviceIp == null) {
        break missingId;
      }

      id = R.id.device_name_layout;
      LinearLayout deviceNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameLayout == null) {
        break missingId;
      }

      id = R.id.device_ram;
      VarelaRegularTextView deviceRam = ViewBindings.findChildViewById(rootView, id);
      if (deviceRam == null) {
        break missingId;
      }

      id = R.id.device_scroll_view;
      ScrollView deviceScrollView = ViewBindings.findChildViewById(rootView, id);
      if (deviceScrollView == null) {
        break missingId;
      }

      id = R.id.device_status;
      VarelaRegularTextView deviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatus == null) {
        break missingId;
      }

      id = R.id.device_type;
      VarelaRegularTextView deviceType = ViewBindings.findChildViewById(rootView, id);
      if (deviceType == null) {
        break missingId;
      }

      id = R.id.device_vendor;
      VarelaRegularTextView deviceVendor = ViewBindings.findChildViewById(rootView, id);
      if (deviceVendor == null) {
        break missingId;
      }

      id = R.id.dialView;
      LinearLayout dialView = ViewBindings.findChildViewById(rootView, id);
      if (dialView == null) {
        break missingId;
      }

      id = R.id.dials;
      LinearLayout dials = ViewBindings.findChildViewById(rootView, id);
      if (dials == null) {
        break missingId;
      }

      id = R.id.dials1;
      FrameLayout dials1 = ViewBindings.findChildViewById(rootView, id);
      if (dials1 == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.graph_list_pager;
      ViewPager graphListPager = ViewBindings.findChildViewById(rootView, id);
      if (graphListPager == null) {
        break missingId;
      }

      id = R.id.gridview;
      ExpandableHeightGridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.gridview_expand;
      ExpandableHeightGridView gridviewExpand = ViewBindings.findChildViewById(rootView, id);
      if (gridviewExpand == null) {
        break missingId;
      }

      id = R.id.load_graph_data;
      TextView loadGraphData = ViewBindings.findChildViewById(rootView, id);
      if (loadGraphData == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.responseText;
      TextView responseText = ViewBindings.findChildViewById(rootView, id);
      if (responseText == null) {
        break missingId;
      }

      // Declared as plain View, so this check fails only when the ID is absent, never because of
      // the view's class.
      id = R.id.status_color;
      View statusColor = ViewBindings.findChildViewById(rootView, id);
      if (statusColor == null) {
        break missingId;
      }

      id = R.id.sys_desc;
      LinearLayout sysDesc = ViewBindings.findChildViewById(rootView, id);
      if (sysDesc == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeed. The LinearLayout cast throws ClassCastException
      // if bind was given a root of another type, even though every child was found.
      return new ActivityDeviceDetailsBinding((LinearLayout) rootView, alarmCount,
          alarmDialLayout, alarmEmptyView, alarmLayout, availabilityText, dashSwipelayout,
          devResponseTime, deviceCatg, deviceDesc, deviceDisplName, deviceHardDisk, deviceIp,
          deviceNameLayout, deviceRam, deviceScrollView, deviceStatus, deviceType, deviceVendor,
          dialView, dials, dials1, drawerLayout, graphListPager, gridview, gridviewExpand,
          loadGraphData, more, responseText, statusColor, sysDesc, tabs, toolBar);
    }
    // Turns the numeric ID of the failed lookup into its full resource name, of the form
    // package:id/entry. For example, the name ends in :id/tabs when the tabs lookup is the first
    // to fail.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers never hold a binding with an empty
    // field. The message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
