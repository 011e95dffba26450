/*
 * Gives typed access to the views of the fragment_monitor_details layout: inflate builds that
 * layout and hands its root to bind, which finds each of the 38 required child views by id and
 * passes them, with the root, to the private constructor. Every field is final and set once there,
 * so a binding never holds a null view. bind either fills every field or throws, naming the first
 * view it could not find, so a caller never gets a partly filled binding.
 */
package com.calvodex.apm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.apm.R;

public final class FragmentMonitorDetailsBinding implements ViewBinding {

  /**
   * Held privately and exposed through getRoot; it is the view passed to bind, cast to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  /**
   * Bound to R.id._status_group; the field name starts with a capital while the constructor
   * parameter is _statusGroup, so searching for one name does not find the other.
   */
  public final LinearLayout StatusGroup;

  public final TextView availability;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast;
   * healthColour and the three divider fields are declared the same way.
   */
  public final View availabilityColour;

  /**
   * The four Barrier fields are looked up and checked like every other view, so removing any of
   * these ids from the layout makes bind throw.
   */
  public final Barrier barrier1;

  public final Barrier barrier3;

  public final Barrier barrier4;

  public final Barrier barrier5;

  public final ConstraintLayout btnGroup;

  public final LinearLayout btnManage;

  public final TextView btnManageTxt;

  public final LinearLayout btnPing;

  public final LinearLayout btnPollNow;

  public final LinearLayout btnRootCauseAnalysis;

  public final LinearLayout childMonitorGroup;

  /**
   * A SwipeRefreshLayout found under the root, separate from rootView itself.
   */
  public final SwipeRefreshLayout content;

  public final TextView cpuUsage;

  public final ImageView descriptionImage;

  public final TextView diskUsage;

  public final View divider0;

  public final View divider1;

  public final View divider2;

  public final TextView hard0;

  public final TextView hard1;

  public final TextView hard2;

  public final TextView hard3;

  public final TextView hard4;

  public final TextView health;

  public final View healthColour;

  public final TextView hostIp;

  public final LinearLayout infoSection;

  public final TextView infoText;

  public final TextView lastPolled;

  public final ProgressBar loader;

  public final TextView memoryUsage;

  public final TextView name;

  /**
   * Looked up by the camel-case id R.id.refreshButton, as infoText uses R.id.infoText, while most
   * other ids here are snake_case.
   */
  public final Button refreshButton;

  public final TextView todayAvailability;

  public final LinearLayout usageGroup;

  /**
   * Private, so bind is the only way to build an instance and every argument it passes has already
   * been checked non-null.
   */
  private FragmentMonitorDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout _statusGroup, @NonNull TextView availability,
      @NonNull View availabilityColour, @NonNull Barrier barrier1, @NonNull Barrier barrier3,
      @NonNull Barrier barrier4, @NonNull Barrier barrier5, @NonNull ConstraintLayout btnGroup,
      @NonNull LinearLayout btnManage, @NonNull TextView btnManageTxt, @NonNull LinearLayout btnPing,
      @NonNull LinearLayout btnPollNow, @NonNull LinearLayout btnRootCauseAnalysis,
      @NonNull LinearLayout childMonitorGroup, @NonNull SwipeRefreshLayout content,
      @NonNull TextView cpuUsage, @NonNull ImageView descriptionImage, @NonNull TextView diskUsage,
      @NonNull View divider0, @NonNull View divider1, @NonNull View divider2, @NonNull TextView hard0,
      @NonNull TextView hard1, @NonNull TextView hard2, @NonNull TextView hard3,
      @NonNull TextView hard4, @NonNull TextView health, @NonNull View healthColour,
      @NonNull TextView hostIp, @NonNull LinearLayout infoSection, @NonNull TextView infoText,
      @NonNull TextView lastPolled, @NonNull ProgressBar loader, @NonNull TextView memoryUsage,
      @NonNull TextView name, @NonNull Button refreshButton, @NonNull TextView todayAvailability,
      @NonNull LinearLayout usageGroup) {
    this.rootView = rootView;
    this.StatusGroup = _statusGroup;
    this.availability = availability;
    this.availabilityColour = availabilityColour;
    this.barrier1 = barrier1;
    this.barrier3 = barrier3;
    this.barrier4 = barrier4;
    this.barrier5 = barrier5;
    this.btnGroup = btnGroup;
    this.btnManage = btnManage;
    this.btnManageTxt = btnManageTxt;
    this.btnPing = btnPing;
    this.btnPollNow = btnPollNow;
    this.btnRootCauseAnalysis = btnRootCauseAnalysis;
    this.childMonitorGroup = childMonitorGroup;
    this.content = content;
    this.cpuUsage = cpuUsage;
    this.descriptionImage = descriptionImage;
    this.diskUsage = diskUsage;
    this.divider0 = divider0;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.hard0 = hard0;
    this.hard1 = hard1;
    this.hard2 = hard2;
    this.hard3 = hard3;
    this.hard4 = hard4;
    this.health = health;
    this.healthColour = healthColour;
    this.hostIp = hostIp;
    this.infoSection = infoSection;
    this.infoText = infoText;
    this.lastPolled = lastPolled;
    this.loader = loader;
    this.memoryUsage = memoryUsage;
    this.name = name;
    this.refreshButton = refreshButton;
    this.todayAvailability = todayAvailability;
    this.usageGroup = usageGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonitorDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonitorDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view by hand: LayoutInflater returns
    // the parent rather than the new root when it attaches, and bind needs the layout root itself.
    // The parent is still passed so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.fragment_monitor_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing bind throws while the root stays added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMonitorDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block and falls through to the throw below,
    // with id still holding the id that failed; the block's only normal exit is the return, so the
    // throw runs only on a miss.
    missingId: {
      id = R.id._status_group;
      // findChildViewById returns null when no view with this id is found, which is the case
      // checked here; a view found with a different class fails instead with ClassCastException at
      // this assignment, since the cast to the declared type happens there.
      LinearLayout _statusGroup = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in a fixed order, so when several views are missing only the first in this
      // order is reported. For example, if both loader and name are gone, the exception names
      // loader.
      if (_statusGroup == null) {
        break missingId;
      }

      id = R.id.availability;
      TextView availability = ViewBindings.findChildViewById(rootView, id);
      if (availability == null) {
        break missingId;
      }

      id = R.id.availability_colour;
      View availabilityColour = ViewBindings.findChildViewById(rootView, id);
      if (availabilityColour == null) {
        break missingId;
      }

      id = R.id.barrier1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.barrier3;
      Barrier barrier3 = ViewBindings.findChildViewById(rootView, id);
      if (barrier3 == null) {
        break missingId;
      }

      id = R.id.barrier4;
      Barrier barrier4 = ViewBindings.findChildViewById(rootView, id);
      if (barrier4 == null) {
        break missingId;
      }

      id = R.id.barrier5;
      Barrier barrier5 = ViewBindings.findChildViewById(rootView, id);
      if (barrier5 == null) {
        break missingId;
      }

      id = R.id.btn_group;
      ConstraintLayout btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }

      id = R.id.btn_manage;
      LinearLayout btnManage = ViewBindings.findChildViewById(rootView, id);
      if (btnManage == null) {
        break missingId;
      }

      id = R.id.btn_manage_txt;
      TextView btnManageTxt = ViewBindings.findChildViewById(rootView, id);
      if (btnManageTxt == null) {
        break missingId;
      }

      id = R.id.btn_ping;
      LinearLayout btnPing = ViewBindings.findChildViewById(rootView, id);
      if (btnPing == null) {
        break missingId;
      }

      id = R.id.btn_poll_now;
      LinearLayout btnPollNow = ViewBindings.findChildViewById(rootView, id);
      if (btnPollNow == null) {
        break missingId;
      }

      id = R.id.btn_root_cause_analysis;
      LinearLayout btnRootCauseAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (btnRootCauseAnalysis == null) {
        break missingId;
      }

      id = R.id.child_monitor_group;
      LinearLayout childMonitorGroup = ViewBindings.findChildViewById(rootView, id);
      if (childMonitorGroup == null) {
        break missingId;
      }

      id = R.id.content;
      SwipeRefreshLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cpu_usage;
      TextView cpuUsage = ViewBindings.findChildViewById(rootView, id);
      if (cpuUsage == null) {
        break missingId;
      }

      id = R.id.description_image;
      ImageView descriptionImage = ViewBindings.findChildViewById(rootView, id);
      if (descriptionImage == null) {
        break missingId;
      }

      id = R.id.disk_usage;
      TextView diskUsage = ViewBindings.findChildViewById(rootView, id);
      if (diskUsage == null) {
        break missingId;
      }

      id = R.id.divider0;
      View divider0 = ViewBindings.findChildViewById(rootView, id);
      if (divider0 == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.hard0;
      TextView hard0 = ViewBindings.findChildViewById(rootView, id);
      if (hard0 == null) {
        break missingId;
      }

      id = R.id.hard1;
      TextView hard1 = ViewBindings.findChildViewById(rootView, id);
      if (hard1 == null) {
        break missingId;
      }

      id = R.id.hard2;
      TextView hard2 = ViewBindings.findChildViewById(rootView, id);
      if (hard2 == null) {
        break missingId;
      }

      id = R.id.hard3;
      TextView hard3 = ViewBindings.findChildViewById(rootView, id);
      if (hard3 == null) {
        break missingId;
      }

      id = R.id.hard4;
      TextView hard4 = ViewBindings.findChildViewById(rootView, id);
      if (hard4 == null) {
        break missingId;
      }

      id = R.id.health;
      TextView health = ViewBindings.findChildViewById(rootView, id);
      if (health == null) {
        break missingId;
      }

      id = R.id.health_colour;
      View healthColour = ViewBindings.findChildViewById(rootView, id);
      if (healthColour == null) {
        break missingId;
      }

      id = R.id.host_ip;
      TextView hostIp = ViewBindings.findChildViewById(rootView, id);
      if (hostIp == null) {
        break missingId;
      }

      id = R.id.info_section;
      LinearLayout infoSection = ViewBindings.findChildViewById(rootView, id);
      if (infoSection == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.last_polled;
      TextView lastPolled = ViewBindings.findChildViewById(rootView, id);
      if (lastPolled == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.memory_usage;
      TextView memoryUsage = ViewBindings.findChildViewById(rootView, id);
      if (memoryUsage == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.today_availability;
      TextView todayAvailability = ViewBindings.findChildViewById(rootView, id);
      if (todayAvailability == null) {
        break missingId;
      }

      id = R.id.usage_group;
      LinearLayout usageGroup = ViewBindings.findChildViewById(rootView, id);
      if (usageGroup == null) {
        break missingId;
      }

      // Reached only when all 38 lookups succeed; the arguments must stay in the constructor's
      // parameter order, because several neighbours share a type, such as the five TextViews hard0
      // to hard4, and a swap would still compile.
      return new FragmentMonitorDetailsBinding((ConstraintLayout) rootView, _statusGroup,
          availability, availabilityColour, barrier1, barrier3, barrier4, barrier5, btnGroup,
          btnManage, btnManageTxt, btnPing, btnPollNow, btnRootCauseAnalysis, childMonitorGroup,
          content, cpuUsage, descriptionImage, diskUsage, divider0, divider1, divider2, hard0,
          hard1, hard2, hard3, hard4, health, healthColour, hostIp, infoSection, infoText,
          lastPolled, loader, memoryUsage, name, refreshButton, todayAvailability, usageGroup);
    }
    // Turns the failing numeric id back into its full resource name, of the form
    // package:type/entry, such as one ending in :id/loader, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as NullPointerException rather than returning null, matching the
    // non-null contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
