/*
 * Binds the settings layout, whose root is a RelativeLayout, and exposes nine child views: two
 * LinearLayout rows, four ImageView views, a RobotoButton, a RobotoTextViewV11 and an untyped
 * View. inflate produces the tree from R.layout.layout_settings_v11, and bind performs the lookups
 * in field order. The object is either fully populated or never created. Callers change the views
 * only through the public fields; the class holds no other state.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoButton;
import com.calvodex.opm.android.views.RobotoTextViewV11;

public final class LayoutSettingsV11Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout defaultScanner;

  /**
   * icDisable, icEnable, icScreenDisable and icScreenEnable are separate ImageView instances found
   * by separate IDs. This class sets no visibility or image on any of them.
   */
  @NonNull
  public final ImageView icDisable;

  @NonNull
  public final ImageView icEnable;

  @NonNull
  public final ImageView icScreenDisable;

  @NonNull
  public final ImageView icScreenEnable;

  @NonNull
  public final RobotoButton logoutButton;

  @NonNull
  public final RobotoTextViewV11 scannerTitle;

  @NonNull
  public final LinearLayout screenShot;

  /**
   * This field is typed as View, so R.id.view may be any view class. The menu-response binding
   * uses the same ID name, but each lookup is limited to its own root's subtree.
   */
  @NonNull
  public final View view;

  /**
   * Only bind calls this constructor, after every argument has been checked to be non-null.
   */
  private LayoutSettingsV11Binding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout defaultScanner, @NonNull ImageView icDisable,
      @NonNull ImageView icEnable, @NonNull ImageView icScreenDisable,
      @NonNull ImageView icScreenEnable, @NonNull RobotoButton logoutButton,
      @NonNull RobotoTextViewV11 scannerTitle, @NonNull LinearLayout screenShot,
      @NonNull View view) {
    this.rootView = rootView;
    this.defaultScanner = defaultScanner;
    this.icDisable = icDisable;
    this.icEnable = icEnable;
    this.icScreenDisable = icScreenDisable;
    this.icScreenEnable = icScreenEnable;
    this.logoutButton = logoutButton;
    this.scannerTitle = scannerTitle;
    this.screenShot = screenShot;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingsV11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingsV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout's own root rather than
    // parent, which bind needs for its RelativeLayout cast.
    View root = inflater.inflate(R.layout.layout_settings_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingsV11Binding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run in the same order as the fields. id is updated before each one, so the
    // break carries the ID that failed.
    missingId: {
      id = R.id.default_scanner;
      LinearLayout defaultScanner = ViewBindings.findChildViewById(rootView, id);
      if (defaultScanner == null) {
        break missingId;
      }

      id = R.id.ic_disable;
      ImageView icDisable = ViewBindings.findChildViewById(rootView, id);
      if (icDisable == null) {
        break missingId;
      }

      id = R.id.ic_enable;
      ImageView icEnable = ViewBindings.findChildViewById(rootView, id);
      if (icEnable == null) {
        break missingId;
      }

      id = R.id.ic_screen_disable;
      ImageView icScreenDisable = ViewBindings.findChildViewById(rootView, id);
      if (icScreenDisable == null) {
        break missingId;
      }

      id = R.id.ic_screen_enable;
      ImageView icScreenEnable = ViewBindings.findChildViewById(rootView, id);
      if (icScreenEnable == null) {
        break missingId;
      }

      id = R.id.logout_button;
      RobotoButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.scanner_title;
      RobotoTextViewV11 scannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (scannerTitle == null) {
        break missingId;
      }

      id = R.id.screen_shot;
      LinearLayout screenShot = ViewBindings.findChildViewById(rootView, id);
      if (screenShot == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // RelativeLayout, even when every child lookup succeeded.
      return new LayoutSettingsV11Binding((RelativeLayout) rootView, defaultScanner, icDisable,
          icEnable, icScreenDisable, icScreenEnable, logoutButton, scannerTitle, screenShot, view);
    }
    // For example, a layout lacking only logout_button passes the five lookups before it and
    // reports <package>:id/logout_button. The three later lookups are never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
