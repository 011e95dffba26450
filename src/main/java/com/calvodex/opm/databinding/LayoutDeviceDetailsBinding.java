/*
 * Holds typed references to the views of the R.layout.layout_device_details hierarchy, so callers
 * reach them without repeated findViewById calls. A caller gets an instance either through
 * inflate, which inflates the layout and passes the new root to bind, or by calling bind directly
 * on a root it already holds. bind looks up each required child id in a fixed order and throws on
 * the first one that is absent, so any binding it returns has every field set. The constructor is
 * private, which makes bind the only path that builds an instance, and the root itself must be a
 * CoordinatorLayout.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.ExpandableHeightGridView;
import com.calvodex.opm.android.views.ExpandableTextView;
import com.calvodex.opm.android.views.RobotoFontTextView;

/**
 * Immutable after construction: every field is final and assigned once from bind's lookups, so the
 * references stay tied to the one view tree that was bound.
 */
public final class LayoutDeviceDetailsBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, returned by getRoot; bind also casts this same object into
   * mainLayout, so both references point at one view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public view field maps one layout id to its typed view. bind fills them in declaration
   * order; the exception is mainLayout, which comes from the root itself rather than from a
   * lookup.
   */
  @NonNull
  public final RobotoFontTextView actionManage;

  @NonNull
  public final RobotoFontTextView actionSuppress;

  @NonNull
  public final RobotoFontTextView actionWorkflow;

  @NonNull
  public final RobotoFontTextView alarmCount;

  @NonNull
  public final LinearLayout alarmDialLayout;

  @NonNull
  public final RobotoFontTextView alarmEmptyView;

  @NonNull
  public final RecyclerView alarmLayout;

  @NonNull
  public final RobotoFontTextView availabilityText;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final RobotoFontTextView customFieldTitle;

  /**
   * Typed as the app's ActionBarRefreshLayout rather than a stock widget, so the view declared
   * under dash_swipelayout must be that class for bind to succeed.
   */
  @NonNull
  public final ActionBarRefreshLayout dashSwipelayout;

  @NonNull
  public final LinearLayout ddetail;

  @NonNull
  public final RobotoFontTextView deviceCatg;

  @NonNull
  public final ExpandableTextView deviceDesc;

  @NonNull
  public final LinearLayout deviceDetailProbeDisplayLayout;

  @NonNull
  public final RobotoFontTextView deviceDisplName;

  @NonNull
  public final RobotoFontTextView deviceHardDisk;

  @NonNull
  public final RobotoFontTextView deviceIp;

  @NonNull
  public final LinearLayout deviceNameLayout;

  @NonNull
  public final RobotoFontTextView deviceRam;

  @NonNull
  public final NestedScrollView deviceScrollView;

  @NonNull
  public final RobotoFontTextView deviceStatus;

  @NonNull
  public final RobotoFontTextView deviceType;

  @NonNull
  public final RobotoFontTextView deviceVendor;

  @NonNull
  public final LinearLayout dialView;

  @NonNull
  public final LinearLayout dials;

  /**
   * dials1 is a separate FrameLayout with its own id, not the dials LinearLayout; the two are
   * looked up independently and both must exist.
   */
  @NonNull
  public final FrameLayout dials1;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * gridview and gridviewExpand are two distinct ExpandableHeightGridView ids; bind fails if
   * either is absent.
   */
  @NonNull
  public final ExpandableHeightGridView gridview;

  @NonNull
  public final ExpandableHeightGridView gridviewExpand;

  @NonNull
  public final RobotoFontTextView loadGraphData;

  /**
   * Same CoordinatorLayout instance as rootView, exposed as a public field, while getRoot returns
   * it through the ViewBinding interface.
   */
  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final RelativeLayout manageLayout;

  @NonNull
  public final ProgressBar manageProgress;

  @NonNull
  public final RobotoFontTextView more;

  @NonNull
  public final LinearLayout numberDials;

  @NonNull
  public final LinearLayout nutanixDetailLayyout;

  @NonNull
  public final RobotoFontTextView nutanixError;

  @NonNull
  public final RobotoFontTextView nutanixHeader;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final FloatingActionButton performActions;

  /**
   * performLayout is a HorizontalScrollView and performActions a FloatingActionButton; despite the
   * shared prefix, they are separate views found under separate ids.
   */
  @NonNull
  public final HorizontalScrollView performLayout;

  @NonNull
  public final RobotoFontTextView pingText;

  @NonNull
  public final RobotoFontTextView probeValue;

  /**
   * One of four RecyclerView fields, alongside alarmLayout, rvPerformanceList and
   * wlanClientRecycler; each is bound to its own id, so an adapter set on one does not affect the
   * others.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvPerformanceList;

  /**
   * Declared as a plain View, so callers get only View methods on it unless they cast.
   */
  @NonNull
  public final View statusColor;

  /**
   * Wraps an included layout: bind finds its root under R.id.sub_emptyView and hands it to
   * EmptyViewBinding.bind, so the included layout's views are reached through this nested binding.
   */
  @NonNull
  public final EmptyViewBinding subEmptyView;

  /**
   * Nested binding for the included layout found under R.id.sub_loadingView, built the same way as
   * subEmptyView.
   */
  @NonNull
  public final LayoutLoadingBinding subLoadingView;

  @NonNull
  public final RelativeLayout suppressLayout;

  @NonNull
  public final ProgressBar suppressProgress;

  @NonNull
  public final LinearLayout sysDesc;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RobotoFontTextView traceText;

  @NonNull
  public final LinearLayout transparentView;

  @NonNull
  public final RecyclerView wlanClientRecycler;

  /**
   * Private, so that instances come only from bind, which has already checked that every argument
   * was found. The argument order must match the call at the end of bind exactly, because many
   * parameters share a type and a swapped pair would still compile.
   */
  private LayoutDeviceDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RobotoFontTextView actionManage, @NonNull RobotoFontTextView actionSuppress,
      @NonNull RobotoFontTextView actionWorkflow, @NonNull RobotoFontTextView alarmCount,
      @NonNull LinearLayout alarmDialLayout, @NonNull RobotoFontTextView alarmEmptyView,
      @NonNull RecyclerView alarmLayout, @NonNull RobotoFontTextView availabilityText,
      @NonNull RelativeLayout contentView, @NonNull RobotoFontTextView customFieldTitle,
      @NonNull ActionBarRefreshLayout dashSwipelayout, @NonNull LinearLayout ddetail,
      @NonNull RobotoFontTextView deviceCatg, @NonNull ExpandableTextView deviceDesc,
      @NonNull LinearLayout deviceDetailProbeDisplayLayout,
      @NonNull RobotoFontTextView deviceDisplName, @NonNull RobotoFontTextView deviceHardDisk,
      @NonNull RobotoFontTextView deviceIp, @NonNull LinearLayout deviceNameLayout,
      @NonNull RobotoFontTextView deviceRam, @NonNull NestedScrollView deviceScrollView,
      @NonNull RobotoFontTextView deviceStatus, @NonNull RobotoFontTextView deviceType,
      @NonNull RobotoFontTextView deviceVendor, @NonNull LinearLayout dialView,
      @NonNull LinearLayout dials, @NonNull FrameLayout dials1,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ExpandableHeightGridView gridview,
      @NonNull ExpandableHeightGridView gridviewExpand, @NonNull RobotoFontTextView loadGraphData,
      @NonNull CoordinatorLayout mainLayout, @NonNull RelativeLayout manageLayout,
      @NonNull ProgressBar manageProgress, @NonNull RobotoFontTextView more,
      @NonNull LinearLayout numberDials, @NonNull LinearLayout nutanixDetailLayyout,
      @NonNull RobotoFontTextView nutanixError, @NonNull RobotoFontTextView nutanixHeader,
      @NonNull LinearLayout options, @NonNull FloatingActionButton performActions,
      @NonNull HorizontalScrollView performLayout, @NonNull RobotoFontTextView pingText,
      @NonNull RobotoFontTextView probeValue, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView rvPerformanceList, @NonNull View statusColor,
      @NonNull EmptyViewBinding subEmptyView, @NonNull LayoutLoadingBinding subLoadingView,
      @NonNull RelativeLayout suppressLayout, @NonNull ProgressBar suppressProgress,
      @NonNull LinearLayout sysDesc, @NonNull TabLayout tabLayout,
      @NonNull RobotoFontTextView traceText, @NonNull LinearLayout transparentView,
      @NonNull RecyclerView wlanClientRecycler) {
    // Plain assignment of each argument; no lookups, checks or view changes happen here.
    this.rootView = rootView;
    this.actionManage = actionManage;
    this.actionSuppress = actionSuppress;
    this.actionWorkflow = actionWorkflow;
    this.alarmCount = alarmCount;
    this.alarmDialLayout = alarmDialLayout;
    this.alarmEmptyView = alarmEmptyView;
    this.alarmLayout = alarmLayout;
    this.availabilityText = availabilityText;
    this.contentView = contentView;
    this.customFieldTitle = customFieldTitle;
    this.dashSwipelayout = dashSwipelayout;
    this.ddetail = ddetail;
    this.deviceCatg = deviceCatg;
    this.deviceDesc = deviceDesc;
    this.deviceDetailProbeDisplayLayout = deviceDetailProbeDisplayLayout;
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
    this.fragmentContainer = fragmentContainer;
    this.gridview = gridview;
    this.gridviewExpand = gridviewExpand;
    this.loadGraphData = loadGraphData;
    this.mainLayout = mainLayout;
    this.manageLayout = manageLayout;
    this.manageProgress = manageProgress;
    this.more = more;
    this.numberDials = numberDials;
    this.nutanixDetailLayyout = nutanixDetailLayyout;
    this.nutanixError = nutanixError;
    this.nutanixHeader = nutanixHeader;
    this.options = options;
    this.performActions = performActions;
    this.performLayout = performLayout;
    this.pingText = pingText;
    this.probeValue = probeValue;
    this.recyclerView = recyclerView;
    this.rvPerformanceList = rvPerformanceList;
    this.statusColor = statusColor;
    this.subEmptyView = subEmptyView;
    this.subLoadingView = subLoadingView;
    this.suppressLayout = suppressLayout;
    this.suppressProgress = suppressProgress;
    this.sysDesc = sysDesc;
    this.tabLayout = tabLayout;
    this.traceText = traceText;
    this.transparentView = transparentView;
    this.wlanClientRecycler = wlanClientRecycler;
  }

  /**
   * Implements ViewBinding with a narrowed CoordinatorLayout return type, so callers need no cast
   * to use the root as a CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attachment, so LayoutInflater builds the root
   * without layout params derived from a parent.
   */
  @NonNull
  public static LayoutDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and then binds, so a layout missing any required id fails here with the same
   * exception bind throws.
   */
  @NonNull
  public static LayoutDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that the parent, if given, only supplies layout params for the root.
    // Attaching is done separately below, because inflate with attachToRoot true would return the
    // parent rather than the layout's own root.
    View root = inflater.inflate(R.layout.layout_device_details, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView, so callers
    // that ask to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so when attaching was requested the returned binding's
    // root is already a child of the parent.
    return bind(root);
  }

  /**
   * Works on any root whose tree holds the layout's ids, such as one inflated elsewhere. rootView
   * must be a CoordinatorLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static LayoutDeviceDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call to the
    // exception code below. Control leaves the block normally only through a break, because its
    // last statement returns.
    missingId: {
      id = R.id.action_Manage;
      // findChildViewById is generic, so a view found under this id but of another class fails
      // with ClassCastException at this assignment rather than with the missing-view message.
      RobotoFontTextView actionManage = ViewBindings.findChildViewById(rootView, id);
      // Lookups stop at the first null, and later ids are never checked, so a layout missing
      // several ids reports only the earliest one in this order.
      if (actionManage == null) {
        break missingId;
      }

      id = R.id.action_suppress;
      RobotoFontTextView actionSuppress = ViewBindings.findChildViewById(rootView, id);
      if (actionSuppress == null) {
        break missingId;
      }

      id = R.id.action_workflow;
      RobotoFontTextView actionWorkflow = ViewBindings.findChildViewById(rootView, id);
      if (actionWorkflow == null) {
        break missingId;
      }

      id = R.id.alarm_count;
      RobotoFontTextView alarmCount = ViewBindings.findChildViewById(rootView, id);
      if (alarmCount == null) {
        break missingId;
      }

      id = R.id.alarm_dial_layout;
      LinearLayout alarmDialLayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmDialLayout == null) {
        break missingId;
      }

      id = R.id.alarm_empty_view;
      RobotoFontTextView alarmEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (alarmEmptyView == null) {
        break missingId;
      }

      id = R.id.alarm_layout;
      RecyclerView alarmLayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmLayout == null) {
        break missingId;
      }

      id = R.id.availabilityText;
      RobotoFontTextView availabilityText = ViewBindings.findChildViewById(rootView, id);
      if (availabilityText == null) {
        break missingId;
      }

      id = R.id.content_view;
      RelativeLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.customFieldTitle;
      RobotoFontTextView customFieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (customFieldTitle == null) {
        break missingId;
      }

      id = R.id.dash_swipelayout;
      ActionBarRefreshLayout dashSwipelayout = ViewBindings.findChildViewById(rootView, id);
      if (dashSwipelayout == null) {
        break missingId;
      }

      id = R.id.ddetail;
      LinearLayout ddetail = ViewBindings.findChildViewById(rootView, id);
      if (ddetail == null) {
        break missingId;
      }

      id = R.id.device_catg;
      RobotoFontTextView deviceCatg = ViewBindings.findChildViewById(rootView, id);
      if (deviceCatg == null) {
        break missingId;
      }

      id = R.id.device_desc;
      ExpandableTextView deviceDesc = ViewBindings.findChildViewById(rootView, id);
      if (deviceDesc == null) {
        break missingId;
      }

      id = R.id.device_detail_probe_display_layout;
      LinearLayout deviceDetailProbeDisplayLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetailProbeDisplayLayout == null) {
        break missingId;
      }

      id = R.id.device_displ_name;
      RobotoFontTextView deviceDisplName = ViewBindings.findChildViewById(rootView, id);
      if (deviceDisplName == null) {
        break missingId;
      }

      id = R.id.device_hard_disk;
      RobotoFontTextView deviceHardDisk = ViewBindings.findChildViewById(rootView, id);
      if (deviceHardDisk == null) {
        break missingId;
      }

      id = R.id.device_ip;
      RobotoFontTextView deviceIp = ViewBindings.findChildViewById(rootView, id);
      if (deviceIp == null) {
        break missingId;
      }

      id = R.id.device_name_layout;
      LinearLayout deviceNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameLayout == null) {
        break missingId;
      }

      id = R.id.device_ram;
      RobotoFontTextView deviceRam = ViewBindings.findChildViewById(rootView, id);
      if (deviceRam == null) {
        break missingId;
      }

      id = R.id.device_scroll_view;
      NestedScrollView deviceScrollView = ViewBindings.findChildViewById(rootView, id);
      if (deviceScrollView == null) {
        break missingId;
      }

      id = R.id.device_status;
      RobotoFontTextView deviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatus == null) {
        break missingId;
      }

      id = R.id.device_type;
      RobotoFontTextView deviceType = ViewBindings.findChildViewById(rootView, id);
      if (deviceType == null) {
        break missingId;
      }

      id = R.id.device_vendor;
      RobotoFontTextView deviceVendor = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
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
      RobotoFontTextView loadGraphData = ViewBindings.findChildViewById(rootView, id);
      if (loadGraphData == null) {
        break missingId;
      }

      // findChildViewById looks only below rootView, so mainLayout reuses the root itself. id is
      // not reassigned here; a root of the wrong class shows up as a ClassCastException from this
      // cast, not through the missing-id path.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      id = R.id.manage_layout;
      RelativeLayout manageLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageLayout == null) {
        break missingId;
      }

      id = R.id.manage_progress;
      ProgressBar manageProgress = ViewBindings.findChildViewById(rootView, id);
      if (manageProgress == null) {
        break missingId;
      }

      id = R.id.more;
      RobotoFontTextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.number_dials;
      LinearLayout numberDials = ViewBindings.findChildViewById(rootView, id);
      if (numberDials == null) {
        break missingId;
      }

      id = R.id.nutanix_detail_layyout;
      LinearLayout nutanixDetailLayyout = ViewBindings.findChildViewById(rootView, id);
      if (nutanixDetailLayyout == null) {
        break missingId;
      }

      id = R.id.nutanix_error;
      RobotoFontTextView nutanixError = ViewBindings.findChildViewById(rootView, id);
      if (nutanixError == null) {
        break missingId;
      }

      id = R.id.nutanix_header;
      RobotoFontTextView nutanixHeader = ViewBindings.findChildViewById(rootView, id);
      if (nutanixHeader == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.perform_actions;
      FloatingActionButton performActions = ViewBindings.findChildViewById(rootView, id);
      if (performActions == null) {
        break missingId;
      }

      id = R.id.perform_layout;
      HorizontalScrollView performLayout = ViewBindings.findChildViewById(rootView, id);
      if (performLayout == null) {
        break missingId;
      }

      id = R.id.ping_text;
      RobotoFontTextView pingText = ViewBindings.findChildViewById(rootView, id);
      if (pingText == null) {
        break missingId;
      }

      id = R.id.probe_value;
      RobotoFontTextView probeValue = ViewBindings.findChildViewById(rootView, id);
      if (probeValue == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rvPerformanceList;
      RecyclerView rvPerformanceList = ViewBindings.findChildViewById(rootView, id);
      if (rvPerformanceList == null) {
        break missingId;
      }

      id = R.id.status_color;
      View statusColor = ViewBindings.findChildViewById(rootView, id);
      if (statusColor == null) {
        break missingId;
      }

      id = R.id.sub_emptyView;
      // Looked up as a plain View, because the included layout's root is wrapped by its own
      // binding on the next line rather than stored directly.
      View subEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (subEmptyView == null) {
        break missingId;
      }
      // The nested bind runs immediately, so any exception it throws propagates out of this method
      // before the remaining lookups run.
      EmptyViewBinding binding_subEmptyView = EmptyViewBinding.bind(subEmptyView);

      id = R.id.sub_loadingView;
      View subLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (subLoadingView == null) {
        break missingId;
      }
      // Same pattern as the empty view: find the included root, fail through missingId if it is
      // absent, then wrap it in its binding.
      LayoutLoadingBinding binding_subLoadingView = LayoutLoadingBinding.bind(subLoadingView);

      id = R.id.suppress_layout;
      RelativeLayout suppressLayout = ViewBindings.findChildViewById(rootView, id);
      if (suppressLayout == null) {
        break missingId;
      }

      id = R.id.suppress_progress;
      ProgressBar suppressProgress = ViewBindings.findChildViewById(rootView, id);
      if (suppressProgress == null) {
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

      id = R.id.trace_text;
      RobotoFontTextView traceText = ViewBindings.findChildViewById(rootView, id);
      if (traceText == null) {
        break missingId;
      }

      id = R.id.transparentView;
      LinearLayout transparentView = ViewBindings.findChildViewById(rootView, id);
      if (transparentView == null) {
        break missingId;
      }

      id = R.id.wlan_client_recycler;
      RecyclerView wlanClientRecycler = ViewBindings.findChildViewById(rootView, id);
      if (wlanClientRecycler == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The arguments follow the constructor's parameter
      // order and pass the nested bindings rather than the raw included roots.
      return new LayoutDeviceDetailsBinding((CoordinatorLayout) rootView, actionManage,
          actionSuppress, actionWorkflow, alarmCount, alarmDialLayout, alarmEmptyView, alarmLayout,
          availabilityText, contentView, customFieldTitle, dashSwipelayout, ddetail, deviceCatg,
          deviceDesc, deviceDetailProbeDisplayLayout, deviceDisplName, deviceHardDisk, deviceIp,
          deviceNameLayout, deviceRam, deviceScrollView, deviceStatus, deviceType, deviceVendor,
          dialView, dials, dials1, fragmentContainer, gridview, gridviewExpand, loadGraphData,
          mainLayout, manageLayout, manageProgress, more, numberDials, nutanixDetailLayyout,
          nutanixError, nutanixHeader, options, performActions, performLayout, pingText,
          probeValue, recyclerView, rvPerformanceList, statusColor, binding_subEmptyView,
          binding_subLoadingView, suppressLayout, suppressProgress, sysDesc, tabLayout, traceText,
          transparentView, wlanClientRecycler);
    }
    // Reached only through a break, with id still holding the lookup that failed. getResourceName
    // turns the integer into a "package:type/entry" name; for example, a failed R.id.device_ip
    // lookup yields a name ending in id/device_ip, with the app package in front.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException that carries the resource name marks a layout lacking a required
    // view; callers of either inflate overload see this same exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
