/*
 * Binds the layout_about_us_v11 layout, a LinearLayout root with one ImageView and four
 * RobotoTextViewV11 children, into a typed holder. inflate builds the tree and passes its root to
 * bind, and a caller with a tree inflated elsewhere can call bind directly. bind finds the five
 * views by id and wraps them with the root. The holder only stores references, and callers reach
 * the views through its final public fields.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextViewV11;

public final class LayoutAboutUsV11Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names differ from ids in spelling: R.id.Thirdparty_License maps to ThirdpartyLicense,
   * R.id.app_image to appImage and R.id.send_feedback to sendFeedback, while PrivacyPolicy and
   * version match their ids.
   */
  @NonNull
  public final RobotoTextViewV11 PrivacyPolicy;

  @NonNull
  public final RobotoTextViewV11 ThirdpartyLicense;

  @NonNull
  public final ImageView appImage;

  @NonNull
  public final RobotoTextViewV11 sendFeedback;

  @NonNull
  public final RobotoTextViewV11 version;

  private LayoutAboutUsV11Binding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextViewV11 PrivacyPolicy, @NonNull RobotoTextViewV11 ThirdpartyLicense,
      @NonNull ImageView appImage, @NonNull RobotoTextViewV11 sendFeedback,
      @NonNull RobotoTextViewV11 version) {
    this.rootView = rootView;
    this.PrivacyPolicy = PrivacyPolicy;
    this.ThirdpartyLicense = ThirdpartyLicense;
    this.appImage = appImage;
    this.sendFeedback = sendFeedback;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAboutUsV11Binding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form creates an unattached root whose layout attributes get no parent to
    // build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAboutUsV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here plus the manual addView below lets parent supply layout params whether or not the
    // root is attached; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_about_us_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAboutUsV11Binding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Lookups run in the order written and the first null ends the block, so later views are not
      // searched once one is missing.
      id = R.id.PrivacyPolicy;
      RobotoTextViewV11 PrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (PrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.Thirdparty_License;
      RobotoTextViewV11 ThirdpartyLicense = ViewBindings.findChildViewById(rootView, id);
      if (ThirdpartyLicense == null) {
        break missingId;
      }

      id = R.id.app_image;
      ImageView appImage = ViewBindings.findChildViewById(rootView, id);
      if (appImage == null) {
        break missingId;
      }

      id = R.id.send_feedback;
      RobotoTextViewV11 sendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedback == null) {
        break missingId;
      }

      id = R.id.version;
      RobotoTextViewV11 version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException after all five
      // lookups have passed.
      return new LayoutAboutUsV11Binding((LinearLayout) rootView, PrivacyPolicy,
          ThirdpartyLicense, appImage, sendFeedback, version);
    }
    // For a layout with no send_feedback view, id holds R.id.send_feedback here and the exception
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
