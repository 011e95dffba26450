/*
 * Binds the dropdown_layout tree, whose root is a Toolbar holding four VarelaRegularTextViews, one
 * RobotoFontTextView, three ImageViews, two RelativeLayouts and two LinearLayouts. inflate creates
 * the tree and hands it to bind. bind looks up those twelve children by ID in declaration order,
 * stops at the first one that is absent and throws with that ID's name. On success every field is
 * non-null, and toolBar and getRoot return the same Toolbar.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;
import com.calvodex.opm.android.views.VarelaRegularTextView;

public final class DropdownLayoutBinding implements ViewBinding {
  /**
   * Typed as Toolbar because bind casts the layout's outermost view to Toolbar.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final VarelaRegularTextView actionbarSubTitle;

  @NonNull
  public final VarelaRegularTextView actionbarTitle;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final RobotoFontTextView alarmSelectedtext;

  @NonNull
  public final RelativeLayout alarmselector;

  @NonNull
  public final ImageView dashDrop;

  @NonNull
  public final LinearLayout dashMainLayout;

  @NonNull
  public final VarelaRegularTextView dashSubTitle;

  @NonNull
  public final RelativeLayout dashSubtitleLayout;

  @NonNull
  public final VarelaRegularTextView dashTitle;

  @NonNull
  public final LinearLayout nonDropLayout;

  @NonNull
  public final ImageView searchActivity;

  /**
   * Holds the same object as rootView, so callers can reach the toolbar through this field without
   * calling getRoot.
   */
  @NonNull
  public final Toolbar toolBar;

  /**
   * Private so that only bind can create an instance, and only after every lookup has succeeded;
   * the argument order matches the field order.
   */
  private DropdownLayoutBinding(@NonNull Toolbar rootView,
      @NonNull VarelaRegularTextView actionbarSubTitle,
      @NonNull VarelaRegularTextView actionbarTitle, @NonNull ImageView addIcon,
      @NonNull RobotoFontTextView alarmSelectedtext, @NonNull RelativeLayout alarmselector,
      @NonNull ImageView dashDrop, @NonNull LinearLayout dashMainLayout,
      @NonNull VarelaRegularTextView dashSubTitle, @NonNull RelativeLayout dashSubtitleLayout,
      @NonNull VarelaRegularTextView dashTitle, @NonNull LinearLayout nonDropLayout,
      @NonNull ImageView searchActivity, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.actionbarSubTitle = actionbarSubTitle;
    this.actionbarTitle = actionbarTitle;
    this.addIcon = addIcon;
    this.alarmSelectedtext = alarmSelectedtext;
    this.alarmselector = alarmselector;
    this.dashDrop = dashDrop;
    this.dashMainLayout = dashMainLayout;
    this.dashSubTitle = dashSubTitle;
    this.dashSubtitleLayout = dashSubtitleLayout;
    this.dashTitle = dashTitle;
    this.nonDropLayout = nonDropLayout;
    this.searchActivity = searchActivity;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given and attach set to false, the inflater uses parent only to create the
    // root's layout params. When attachToParent is true, the root is added below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dropdown_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownLayoutBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so on a break it still names the child that failed. If,
    // say, the first eight lookups succeed and dash_subtitle_layout is absent, the thrown message
    // names that ID.
    int id;
    missingId: {
      id = R.id.actionbar_sub_title;
      // findChildViewById searches the views under rootView and returns null when nothing matches.
      // The declared type on the left decides the cast, so a view of another class fails with
      // ClassCastException.
      VarelaRegularTextView actionbarSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionbarSubTitle == null) {
        break missingId;
      }

      id = R.id.actionbar_title;
      VarelaRegularTextView actionbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitle == null) {
        break missingId;
      }

      id = R.id.add_icon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.alarm_selectedtext;
      RobotoFontTextView alarmSelectedtext = ViewBindings.findChildViewById(rootView, id);
      if (alarmSelectedtext == null) {
        break missingId;
      }

      id = R.id.alarmselector;
      RelativeLayout alarmselector = ViewBindings.findChildViewById(rootView, id);
      if (alarmselector == null) {
        break missingId;
      }

      id = R.id.dash_drop;
      ImageView dashDrop = ViewBindings.findChildViewById(rootView, id);
      if (dashDrop == null) {
        break missingId;
      }

      id = R.id.dash_main_layout;
      LinearLayout dashMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashMainLayout == null) {
        break missingId;
      }

      id = R.id.dash_sub_title;
      VarelaRegularTextView dashSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (dashSubTitle == null) {
        break missingId;
      }

      id = R.id.dash_subtitle_layout;
      RelativeLayout dashSubtitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashSubtitleLayout == null) {
        break missingId;
      }

      id = R.id.dash_title;
      VarelaRegularTextView dashTitle = ViewBindings.findChildViewById(rootView, id);
      if (dashTitle == null) {
        break missingId;
      }

      id = R.id.non_drop_layout;
      LinearLayout nonDropLayout = ViewBindings.findChildViewById(rootView, id);
      if (nonDropLayout == null) {
        break missingId;
      }

      id = R.id.searchActivity;
      ImageView searchActivity = ViewBindings.findChildViewById(rootView, id);
      if (searchActivity == null) {
        break missingId;
      }

      // The root itself is the toolbar, so no lookup is needed; the cast fails if the layout's
      // root is not a Toolbar.
      Toolbar toolBar = (Toolbar) rootView;

      return new DropdownLayoutBinding((Toolbar) rootView, actionbarSubTitle, actionbarTitle,
          addIcon, alarmSelectedtext, alarmselector, dashDrop, dashMainLayout, dashSubTitle,
          dashSubtitleLayout, dashTitle, nonDropLayout, searchActivity, toolBar);
    }
    // Reached only through a break; getResourceName yields the full name of the missing ID for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
