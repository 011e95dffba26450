/*
 * Binds the customized_user_content layout, a ScrollView root whose children include three
 * ImageViews, a Button and two TextViews. The inflate overloads pass the inflated root to bind,
 * and bind can also wrap a root obtained elsewhere. bind resolves the six ids in turn and only
 * then builds the binding, so no instance exists with a null field.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class CustomizedUserContentBinding implements ViewBinding {
  /**
   * ScrollView root, returned by getRoot with its exact type so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView privacyClose;

  @NonNull
  public final ImageView privacyImage;

  @NonNull
  public final Button reviewAction;

  @NonNull
  public final TextView userConsentDescription;

  @NonNull
  public final TextView userConsentTitle;

  private CustomizedUserContentBinding(@NonNull ScrollView rootView, @NonNull ImageView logoImage,
      @NonNull ImageView privacyClose, @NonNull ImageView privacyImage,
      @NonNull Button reviewAction, @NonNull TextView userConsentDescription,
      @NonNull TextView userConsentTitle) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.privacyClose = privacyClose;
    this.privacyImage = privacyImage;
    this.reviewAction = reviewAction;
    this.userConsentDescription = userConsentDescription;
    this.userConsentTitle = userConsentTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomizedUserContentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root is neither attached nor given layout parameters by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomizedUserContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.customized_user_content, parent, false);
    // A true attachToParent with a null parent fails on this call, so a parent is required
    // whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomizedUserContentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // The six lookups stop at the first null. For example, with logo_image and privacy_close
      // found but privacy_image absent, id holds R.id.privacy_image when the block exits.
      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.privacy_close;
      ImageView privacyClose = ViewBindings.findChildViewById(rootView, id);
      if (privacyClose == null) {
        break missingId;
      }

      id = R.id.privacy_image;
      ImageView privacyImage = ViewBindings.findChildViewById(rootView, id);
      if (privacyImage == null) {
        break missingId;
      }

      id = R.id.review_action;
      // Looked up as Button, so any Button subclass under review_action passes.
      Button reviewAction = ViewBindings.findChildViewById(rootView, id);
      if (reviewAction == null) {
        break missingId;
      }

      id = R.id.user_consent_description;
      TextView userConsentDescription = ViewBindings.findChildViewById(rootView, id);
      if (userConsentDescription == null) {
        break missingId;
      }

      id = R.id.user_consent_title;
      TextView userConsentTitle = ViewBindings.findChildViewById(rootView, id);
      if (userConsentTitle == null) {
        break missingId;
      }

      // The ScrollView cast applies only after every child is found.
      return new CustomizedUserContentBinding((ScrollView) rootView, logoImage, privacyClose,
          privacyImage, reviewAction, userConsentDescription, userConsentTitle);
    }
    // Resolves the last assigned id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
