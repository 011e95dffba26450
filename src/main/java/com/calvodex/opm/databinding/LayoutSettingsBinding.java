/*
 * Gives typed access to the twenty views of the layout_settings screen: text labels, the auto,
 * dark and light radio buttons, the lockon, screenshot_status and shake_on switches, several
 * RelativeLayout rows, a plain View and an AppticsWidget. inflate creates the tree from
 * R.layout.layout_settings and forwards its root to bind. bind resolves each child by ID in a
 * fixed order and constructs the instance only when all twenty are found. Fields are final and set
 * solely in the private constructor, which only bind calls, so a missing ID ends in a
 * NullPointerException naming that ID instead of a null field.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;
import com.zoho.apptics.ui.AppticsWidget;

public final class LayoutSettingsBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, whose return type is narrowed to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field keeps the capitalised resource entry AppLock as it stands, while the other fields
   * are camel-cased forms of snake_case IDs such as crash_report.
   */
  @NonNull
  public final TextView AppLock;

  @NonNull
  public final RadioButton auto;

  @NonNull
  public final RelativeLayout crashReport;

  @NonNull
  public final RadioButton dark;

  @NonNull
  public final RadioButton light;

  @NonNull
  public final TextView lockDescription;

  @NonNull
  public final Switch lockon;

  @NonNull
  public final RelativeLayout notificationLabel;

  @NonNull
  public final RelativeLayout passcodeTitle;

  @NonNull
  public final TextView pushNotificationDescription;

  @NonNull
  public final TextView pushNotificationLabel;

  @NonNull
  public final RobotoFontTextView scannerTitle;

  @NonNull
  public final TextView screenshot;

  @NonNull
  public final RelativeLayout screenshotLayout;

  @NonNull
  public final Switch screenshotStatus;

  @NonNull
  public final Switch shakeOn;

  @NonNull
  public final TextView shakeTitle;

  @NonNull
  public final RelativeLayout themeSelection;

  /**
   * Typed only as View, so callers that need a subclass must cast it themselves; its name comes
   * from the ID R.id.view.
   */
  @NonNull
  public final View view;

  /**
   * Declared as AppticsWidget; because the lookup in bind is typed by inference, a view of another
   * class under zanalytics_layout would fail at that assignment with a ClassCastException.
   */
  @NonNull
  public final AppticsWidget zanalyticsLayout;

  private LayoutSettingsBinding(@NonNull RelativeLayout rootView, @NonNull TextView AppLock,
      @NonNull RadioButton auto, @NonNull RelativeLayout crashReport, @NonNull RadioButton dark,
      @NonNull RadioButton light, @NonNull TextView lockDescription, @NonNull Switch lockon,
      @NonNull RelativeLayout notificationLabel, @NonNull RelativeLayout passcodeTitle,
      @NonNull TextView pushNotificationDescription, @NonNull TextView pushNotificationLabel,
      @NonNull RobotoFontTextView scannerTitle, @NonNull TextView screenshot,
      @NonNull RelativeLayout screenshotLayout, @NonNull Switch screenshotStatus,
      @NonNull Switch shakeOn, @NonNull TextView shakeTitle,
      @NonNull RelativeLayout themeSelection, @NonNull View view,
      @NonNull AppticsWidget zanalyticsLayout) {
    this.rootView = rootView;
    this.AppLock = AppLock;
    this.auto = auto;
    this.crashReport = crashReport;
    this.dark = dark;
    this.light = light;
    this.lockDescription = lockDescription;
    this.lockon = lockon;
    this.notificationLabel = notificationLabel;
    this.passcodeTitle = passcodeTitle;
    this.pushNotificationDescription = pushNotificationDescription;
    this.pushNotificationLabel = pushNotificationLabel;
    this.scannerTitle = scannerTitle;
    this.screenshot = screenshot;
    this.screenshotLayout = screenshotLayout;
    this.screenshotStatus = screenshotStatus;
    this.shakeOn = shakeOn;
    this.shakeTitle = shakeTitle;
    this.themeSelection = themeSelection;
    this.view = view;
    this.zanalyticsLayout = zanalyticsLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the root receives no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true: the parent still supplies layout
    // parameters, and the manual addView below does the attaching, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated tree goes straight to bind, so a layout missing any of the twenty IDs fails
    // here rather than later.
    return bind(root);
  }

  @NonNull
  public static LayoutSettingsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after any break it holds exactly the ID that was
      // not found, which the error message below relies on.
      id = R.id.AppLock;
      TextView AppLock = ViewBindings.findChildViewById(rootView, id);
      if (AppLock == null) {
        break missingId;
      }

      id = R.id.auto;
      RadioButton auto = ViewBindings.findChildViewById(rootView, id);
      if (auto == null) {
        break missingId;
      }

      id = R.id.crash_report;
      RelativeLayout crashReport = ViewBindings.findChildViewById(rootView, id);
      if (crashReport == null) {
        break missingId;
      }

      id = R.id.dark;
      RadioButton dark = ViewBindings.findChildViewById(rootView, id);
      if (dark == null) {
        break missingId;
      }

      id = R.id.light;
      RadioButton light = ViewBindings.findChildViewById(rootView, id);
      if (light == null) {
        break missingId;
      }

      id = R.id.lock_description;
      TextView lockDescription = ViewBindings.findChildViewById(rootView, id);
      if (lockDescription == null) {
        break missingId;
      }

      id = R.id.lockon;
      Switch lockon = ViewBindings.findChildViewById(rootView, id);
      if (lockon == null) {
        break missingId;
      }

      id = R.id.notification_label;
      RelativeLayout notificationLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationLabel == null) {
        break missingId;
      }

      id = R.id.passcode_title;
      RelativeLayout passcodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (passcodeTitle == null) {
        break missingId;
      }

      id = R.id.push_notification_description;
      TextView pushNotificationDescription = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationDescription == null) {
        break missingId;
      }

      id = R.id.push_notification_label;
      TextView pushNotificationLabel = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationLabel == null) {
        break missingId;
      }

      id = R.id.scanner_title;
      RobotoFontTextView scannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (scannerTitle == null) {
        break missingId;
      }

      id = R.id.screenshot;
      TextView screenshot = ViewBindings.findChildViewById(rootView, id);
      if (screenshot == null) {
        break missingId;
      }

      id = R.id.screenshot_layout;
      RelativeLayout screenshotLayout = ViewBindings.findChildViewById(rootView, id);
      if (screenshotLayout == null) {
        break missingId;
      }

      id = R.id.screenshot_status;
      Switch screenshotStatus = ViewBindings.findChildViewById(rootView, id);
      if (screenshotStatus == null) {
        break missingId;
      }

      id = R.id.shake_on;
      Switch shakeOn = ViewBindings.findChildViewById(rootView, id);
      if (shakeOn == null) {
        break missingId;
      }

      id = R.id.shake_title;
      TextView shakeTitle = ViewBindings.findChildViewById(rootView, id);
      if (shakeTitle == null) {
        break missingId;
      }

      id = R.id.theme_selection;
      RelativeLayout themeSelection = ViewBindings.findChildViewById(rootView, id);
      if (themeSelection == null) {
        break missingId;
      }

      // A bare View lookup accepts any view class, so this step can fail only when the view is
      // absent, never on its type.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.zanalytics_layout;
      AppticsWidget zanalyticsLayout = ViewBindings.findChildViewById(rootView, id);
      if (zanalyticsLayout == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed, and the root must be a RelativeLayout for
      // the cast. The argument order must match the constructor's parameter order, because several
      // parameters share a type: five RelativeLayouts, three Switches and three RadioButtons.
      // Swapping two of them would compile but bind the wrong views.
      return new LayoutSettingsBinding((RelativeLayout) rootView, AppLock, auto, crashReport, dark,
          light, lockDescription, lockon, notificationLabel, passcodeTitle,
          pushNotificationDescription, pushNotificationLabel, scannerTitle, screenshot,
          screenshotLayout, screenshotStatus, shakeOn, shakeTitle, themeSelection, view,
          zanalyticsLayout);
    }
    // Example: if lock_description were absent, the lookups for AppLock through light succeed and
    // the break leaves id at R.id.lock_description. The message then ends with that ID's full
    // resource name, and the remaining IDs are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
