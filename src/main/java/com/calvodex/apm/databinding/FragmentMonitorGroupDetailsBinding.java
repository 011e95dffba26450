/*
 * Holds typed references to the views of the fragment_monitor_group_details layout, so callers
 * reach them as fields instead of calling findViewById. Instances come only through the static
 * methods. inflate builds the view tree from the layout and hands its root to bind. bind looks up
 * each required view under that root and passes them all to the private constructor. bind either
 * returns a binding whose fields are all non-null or throws, so a caller never holds a partly
 * filled binding, and the final fields tie it to one view tree for its whole life.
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

public final class FragmentMonitorGroupDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier Barrier;

  @NonNull
  public final TextView Hard0;

  @NonNull
  public final TextView Hard1;

  @NonNull
  public final TextView Hard2;

  @NonNull
  public final TextView Hard3;

  @NonNull
  public final TextView Hard4;

  @NonNull
  public final TextView Hard5;

  @NonNull
  public final TextView availability;

  /**
   * availabilityColour, healthColour and the two dividers are typed as plain View, so only View
   * methods can be called on them without a cast.
   */
  @NonNull
  public final View availabilityColour;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier0;

  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final Barrier barrier3;

  @NonNull
  public final Barrier barrier4;

  @NonNull
  public final Barrier barrier5;

  @NonNull
  public final Barrier barrier6;

  @NonNull
  public final LinearLayout btnRootCauseAnalysis;

  @NonNull
  public final SwipeRefreshLayout content;

  @NonNull
  public final ImageView descriptionImage;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final TextView health;

  @NonNull
  public final View healthColour;

  @NonNull
  public final LinearLayout infoSection;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final TextView monitorOutages;

  @NonNull
  public final TextView name;

  @NonNull
  public final Button refreshButton;

  @NonNull
  public final LinearLayout subGroups;

  @NonNull
  public final TextView subgrpOutages;

  @NonNull
  public final TextView todaySAvailability;

  @NonNull
  public final TextView type;

  /**
   * Private, so the only way to obtain an instance is through bind, which has already checked
   * every view. It only stores what it is given, so its parameter order must match the argument
   * list in bind exactly.
   */
  private FragmentMonitorGroupDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier Barrier, @NonNull TextView Hard0, @NonNull TextView Hard1,
      @NonNull TextView Hard2, @NonNull TextView Hard3, @NonNull TextView Hard4,
      @NonNull TextView Hard5, @NonNull TextView availability, @NonNull View availabilityColour,
      @NonNull Barrier barrier, @NonNull Barrier barrier0, @NonNull Barrier barrier1,
      @NonNull Barrier barrier2, @NonNull Barrier barrier3, @NonNull Barrier barrier4,
      @NonNull Barrier barrier5, @NonNull Barrier barrier6,
      @NonNull LinearLayout btnRootCauseAnalysis, @NonNull SwipeRefreshLayout content,
      @NonNull ImageView descriptionImage, @NonNull View divider1, @NonNull View divider2,
      @NonNull TextView health, @NonNull View healthColour, @NonNull LinearLayout infoSection,
      @NonNull TextView infoText, @NonNull ProgressBar loader, @NonNull TextView monitorOutages,
      @NonNull TextView name, @NonNull Button refreshButton, @NonNull LinearLayout subGroups,
      @NonNull TextView subgrpOutages, @NonNull TextView todaySAvailability, @NonNull TextView type) {
    this.rootView = rootView;
    this.Barrier = Barrier;
    this.Hard0 = Hard0;
    this.Hard1 = Hard1;
    this.Hard2 = Hard2;
    this.Hard3 = Hard3;
    this.Hard4 = Hard4;
    this.Hard5 = Hard5;
    this.availability = availability;
    this.availabilityColour = availabilityColour;
    this.barrier = barrier;
    this.barrier0 = barrier0;
    this.barrier1 = barrier1;
    this.barrier2 = barrier2;
    this.barrier3 = barrier3;
    this.barrier4 = barrier4;
    this.barrier5 = barrier5;
    this.barrier6 = barrier6;
    this.btnRootCauseAnalysis = btnRootCauseAnalysis;
    this.content = content;
    this.descriptionImage = descriptionImage;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.health = health;
    this.healthColour = healthColour;
    this.infoSection = infoSection;
    this.infoText = infoText;
    this.loader = loader;
    this.monitorOutages = monitorOutages;
    this.name = name;
    this.refreshButton = refreshButton;
    this.subGroups = subGroups;
    this.subgrpOutages = subgrpOutages;
    this.todaySAvailability = todaySAvailability;
    this.type = type;
  }

  /**
   * Returns the root as ConstraintLayout rather than View, which the ViewBinding interface allows
   * as a covariant return type, so callers get layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonitorGroupDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so LayoutInflater ignores the layout_ attributes on the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonitorGroupDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand afterwards, so the parent is only used to build the
    // root's layout params and the inflater returns the layout root rather than the parent. When
    // attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_monitor_group_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a required view is missing the exception comes after
    // the root has already been added to the parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast before the constructor call throws
   * ClassCastException. ViewBindings.findChildViewById searches only below the root's direct
   * children, so each id must sit on a descendant and not on the root itself. If an id appears
   * more than once, the match under the earliest child wins.
   */
  @NonNull
  public static FragmentMonitorGroupDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The checks run top to bottom and stop at the first null, so only one missing view is
    // reported. For example, if both loader and name were absent, the message would name loader,
    // because its check comes first.
    missingId: {
      // Each step assigns id before its lookup, so after a break id holds exactly the id whose
      // view was missing. Dropping one assignment would make the error name the previous view
      // instead.
      id = R.id._barrier;
      Barrier Barrier = ViewBindings.findChildViewById(rootView, id);
      if (Barrier == null) {
        break missingId;
      }

      id = R.id._hard0;
      // findChildViewById infers its return type from the variable. If a view of another class has
      // this id, a ClassCastException is thrown at this assignment; no null is returned.
      TextView Hard0 = ViewBindings.findChildViewById(rootView, id);
      if (Hard0 == null) {
        break missingId;
      }

      id = R.id._hard1;
      TextView Hard1 = ViewBindings.findChildViewById(rootView, id);
      if (Hard1 == null) {
        break missingId;
      }

      id = R.id._hard2;
      TextView Hard2 = ViewBindings.findChildViewById(rootView, id);
      if (Hard2 == null) {
        break missingId;
      }

      id = R.id._hard3;
      TextView Hard3 = ViewBindings.findChildViewById(rootView, id);
      if (Hard3 == null) {
        break missingId;
      }

      id = R.id._hard4;
      TextView Hard4 = ViewBindings.findChildViewById(rootView, id);
      if (Hard4 == null) {
        break missingId;
      }

      id = R.id._hard5;
      TextView Hard5 = ViewBindings.findChildViewById(rootView, id);
      if (Hard5 == null) {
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

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier0;
      Barrier barrier0 = ViewBindings.findChildViewById(rootView, id);
      if (barrier0 == null) {
        break missingId;
      }

      id = R.id.barrier1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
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

      id = R.id.barrier6;
      Barrier barrier6 = ViewBindings.findChildViewById(rootView, id);
      if (barrier6 == null) {
        break missingId;
      }

      id = R.id.btn_root_cause_analysis;
      LinearLayout btnRootCauseAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (btnRootCauseAnalysis == null) {
        break missingId;
      }

      id = R.id.content;
      SwipeRefreshLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.description_image;
      ImageView descriptionImage = ViewBindings.findChildViewById(rootView, id);
      if (descriptionImage == null) {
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

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.monitor_outages;
      TextView monitorOutages = ViewBindings.findChildViewById(rootView, id);
      if (monitorOutages == null) {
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

      id = R.id.sub_groups;
      LinearLayout subGroups = ViewBindings.findChildViewById(rootView, id);
      if (subGroups == null) {
        break missingId;
      }

      id = R.id.subgrp_outages;
      TextView subgrpOutages = ViewBindings.findChildViewById(rootView, id);
      if (subgrpOutages == null) {
        break missingId;
      }

      id = R.id.today_s_availability;
      TextView todaySAvailability = ViewBindings.findChildViewById(rootView, id);
      if (todaySAvailability == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Many arguments share a type: nine Barrier values
      // and six Hard TextViews. Reordering them here would still compile but would put the wrong
      // views in the fields.
      return new FragmentMonitorGroupDetailsBinding((ConstraintLayout) rootView, Barrier, Hard0,
          Hard1, Hard2, Hard3, Hard4, Hard5, availability, availabilityColour, barrier, barrier0,
          barrier1, barrier2, barrier3, barrier4, barrier5, barrier6, btnRootCauseAnalysis, content,
          descriptionImage, divider1, divider2, health, healthColour, infoSection, infoText, loader,
          monitorOutages, name, refreshButton, subGroups, subgrpOutages, todaySAvailability, type);
    }
    // Turns the numeric id into its resource name, so the message reads for example "Missing
    // required view with ID: com.calvodex.apm:id/loader".
    String missingId = rootView.getResources().getResourceName(id);
    // The block ends in a return, so this line runs only after a break, and bind never returns
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
