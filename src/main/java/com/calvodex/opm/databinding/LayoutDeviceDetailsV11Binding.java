/*
 * Wraps the device-details screen layout, whose root is a DrawerLayout, in an object with one
 * typed, non-null field for each child view the screen code uses. Callers either inflate the
 * layout through an inflate overload or pass an already inflated tree to bind. Both routes end in
 * bind, which looks up each child by id, stops at the first one that is absent and throws an error
 * naming it. Once built, the binding holds only final references, so it stays tied to the tree it
 * was bound to and never looks views up again.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ExpandableHeightGridView;
import com.calvodex.opm.android.views.RobotoTextViewV11;

public final class LayoutDeviceDetailsV11Binding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RobotoTextViewV11 alarmCount;

  @NonNull
  public final LinearLayout alarmDialLayout;

  @NonNull
  public final RobotoTextViewV11 alarmEmptyView;

  @NonNull
  public final LinearLayout alarmLayout;

  @NonNull
  public final RobotoTextViewV11 devResponseTime;

  @NonNull
  public final RobotoTextViewV11 deviceCatg;

  @NonNull
  public final RobotoTextViewV11 deviceDesc;

  @NonNull
  public final RobotoTextViewV11 deviceDisplName;

  @NonNull
  public final RobotoTextViewV11 deviceHardDisk;

  @NonNull
  public final RobotoTextViewV11 deviceIp;

  @NonNull
  public final RobotoTextViewV11 deviceRam;

  @NonNull
  public final RobotoTextViewV11 deviceStatus;

  @NonNull
  public final RobotoTextViewV11 deviceType;

  @NonNull
  public final RobotoTextViewV11 deviceVendor;

  @NonNull
  public final LinearLayout dialView;

  @NonNull
  public final LinearLayout dials;

  /**
   * Not looked up by id: bind fills it by casting the root, so it always equals rootView.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ViewPager graphListPager;

  @NonNull
  public final ExpandableHeightGridView gridview;

  @NonNull
  public final RobotoTextViewV11 loadGraphData;

  @NonNull
  public final LinearLayout sysDesc;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RobotoTextViewV11 title;

  /**
   * Kept as a plain View because bind looks it up without a narrower type; callers that need more
   * than View methods must cast it.
   */
  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, which passes each argument after checking it is
   * non-null; the drawerLayout argument is the root itself.
   */
  private LayoutDeviceDetailsV11Binding(@NonNull DrawerLayout rootView,
      @NonNull RobotoTextViewV11 alarmCount, @NonNull LinearLayout alarmDialLayout,
      @NonNull RobotoTextViewV11 alarmEmptyView, @NonNull LinearLayout alarmLayout,
      @NonNull RobotoTextViewV11 devResponseTime, @NonNull RobotoTextViewV11 deviceCatg,
      @NonNull RobotoTextViewV11 deviceDesc, @NonNull RobotoTextViewV11 deviceDisplName,
      @NonNull RobotoTextViewV11 deviceHardDisk, @NonNull RobotoTextViewV11 deviceIp,
      @NonNull RobotoTextViewV11 deviceRam, @NonNull RobotoTextViewV11 deviceStatus,
      @NonNull RobotoTextViewV11 deviceType, @NonNull RobotoTextViewV11 deviceVendor,
      @NonNull LinearLayout dialView, @NonNull LinearLayout dials,
      @NonNull DrawerLayout drawerLayout, @NonNull ViewPager graphListPager,
      @NonNull ExpandableHeightGridView gridview, @NonNull RobotoTextViewV11 loadGraphData,
      @NonNull LinearLayout sysDesc, @NonNull TabLayout tabLayout,
      @NonNull RobotoTextViewV11 title, @NonNull View view) {
    this.rootView = rootView;
    this.alarmCount = alarmCount;
    this.alarmDialLayout = alarmDialLayout;
    this.alarmEmptyView = alarmEmptyView;
    this.alarmLayout = alarmLayout;
    this.devResponseTime = devResponseTime;
    this.deviceCatg = deviceCatg;
    this.deviceDesc = deviceDesc;
    this.deviceDisplName = deviceDisplName;
    this.deviceHardDisk = deviceHardDisk;
    this.deviceIp = deviceIp;
    this.deviceRam = deviceRam;
    this.deviceStatus = deviceStatus;
    this.deviceType = deviceType;
    this.deviceVendor = deviceVendor;
    this.dialView = dialView;
    this.dials = dials;
    this.drawerLayout = drawerLayout;
    this.graphListPager = graphListPager;
    this.gridview = gridview;
    this.loadGraphData = loadGraphData;
    this.sysDesc = sysDesc;
    this.tabLayout = tabLayout;
    this.title = title;
    this.view = view;
  }

  /**
   * Returns the root fixed at construction; the override narrows the return type to DrawerLayout.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to build
   * LayoutParams from, and the result is attached nowhere.
   */
  @NonNull
  public static LayoutDeviceDetailsV11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceDetailsV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; passing parent still lets LayoutInflater build LayoutParams from
    // it, and attaching is done below by hand so that the new root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.layout_device_details_v11, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child in a fixed order, keeping the id currently sought in id. The
   * first lookup that yields null skips the constructor and falls through to the error path, so a
   * layout missing several views reports only the first one in this order.
   */
  @NonNull
  public static LayoutDeviceDetailsV11Binding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.alarm_count;
      RobotoTextViewV11 alarmCount = ViewBindings.findChildViewById(rootView, id);
      if (alarmCount == null) {
        break missingId;
      }

      id = R.id.alarm_dial_layout;
      LinearLayout alarmDialLayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmDialLayout == null) {
        break missingId;
      }

      id = R.id.alarm_empty_view;
      RobotoTextViewV11 alarmEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (alarmEmptyView == null) {
        break missingId;
      }

      id = R.id.alarm_layout;
      LinearLayout alarmLayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmLayout == null) {
        break missingId;
      }

      id = R.id.dev_response_time;
      RobotoTextViewV11 devResponseTime = ViewBindings.findChildViewById(rootView, id);
      if (devResponseTime == null) {
        break missingId;
      }

      id = R.id.device_catg;
      RobotoTextViewV11 deviceCatg = ViewBindings.findChildViewById(rootView, id);
      if (deviceCatg == null) {
        break missingId;
      }

      id = R.id.device_desc;
      RobotoTextViewV11 deviceDesc = ViewBindings.findChildViewById(rootView, id);
      if (deviceDesc == null) {
        break missingId;
      }

      id = R.id.device_displ_name;
      RobotoTextViewV11 deviceDisplName = ViewBindings.findChildViewById(rootView, id);
      if (deviceDisplName == null) {
        break missingId;
      }

      id = R.id.device_hard_disk;
      RobotoTextViewV11 deviceHardDisk = ViewBindings.findChildViewById(rootView, id);
      if (deviceHardDisk == null) {
        break missingId;
      }

      id = R.id.device_ip;
      RobotoTextViewV11 deviceIp = ViewBindings.findChildViewById(rootView, id);
      if (deviceIp == null) {
        break missingId;
      }

      id = R.id.device_ram;
      RobotoTextViewV11 deviceRam = ViewBindings.findChildViewById(rootView, id);
      if (deviceRam == null) {
        break missingId;
      }

      id = R.id.device_status;
      RobotoTextViewV11 deviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatus == null) {
        break missingId;
      }

      id = R.id.device_type;
      RobotoTextViewV11 deviceType = ViewBindings.findChildViewById(rootView, id);
      if (deviceType == null) {
        break missingId;
      }

      id = R.id.device_vendor;
      RobotoTextViewV11 deviceVendor = ViewBindings.findChildViewById(rootView, id);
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

      // The root doubles as drawerLayout, so no lookup is made and id is left unchanged; a root
      // that is not a DrawerLayout fails here with a ClassCastException rather than the
      // missing-view error.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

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

      id = R.id.load_graph_data;
      RobotoTextViewV11 loadGraphData = ViewBindings.findChildViewById(rootView, id);
      if (loadGraphData == null) {
        break missingId;
      }

      id = R.id.sys_desc;
      LinearLayout sysDesc = ViewBindings.findChildViewById(rootView, id);
      if (sysDesc == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title;
      RobotoTextViewV11 title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor below means all 23 ids looked up above were found.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Casts the root again for the rootView field; both this and drawerLayout refer to the same
      // object.
      return new LayoutDeviceDetailsV11Binding((DrawerLayout) rootView, alarmCount, alarmDialLayout,
          alarmEmptyView, alarmLayout, devResponseTime, deviceCatg, deviceDesc, deviceDisplName,
          deviceHardDisk, deviceIp, deviceRam, deviceStatus, deviceType, deviceVendor, dialView,
          dials, drawerLayout, graphListPager, gridview, loadGraphData, sysDesc, tabLayout, title,
          view);
    }
    // Only reached through a break, so id holds the lookup that failed. getResourceName turns it
    // into the full package:id/entry name; for example, a missing alarm_count yields a name ending
    // in id/alarm_count.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with that name appended, so the failure identifies the
    // absent view instead of surfacing later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
