/*
 * Holds direct references to the views of the activity_user_profile layout, so callers can reach
 * them without searching by id again. A binding comes either from inflate, which builds the layout
 * from XML and passes the new root to bind, or from bind alone on a view tree that already exists.
 * bind looks up each required child by id in a fixed order and stops at the first one that is
 * absent, throwing an exception that names that id. Only when every lookup succeeds does it call
 * the private constructor, so every instance has each field set to a view that was found. The root
 * must be a RelativeLayout or the final cast fails.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;
import com.calvodex.opm.android.views.VarelaRegularTextView;

public final class ActivityUserProfileBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout; it is kept private and exposed only through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public fields are final and set once in the constructor, so each keeps pointing at the same
   * view object for the life of this binding.
   */
  @NonNull
  public final LinearLayout alarmsLayout;

  @NonNull
  public final LinearLayout booLayout;

  @NonNull
  public final ImageView bottomChoiceImage;

  @NonNull
  public final ImageView bottomChoiceImage2;

  @NonNull
  public final ImageView bottomChoiceImage3;

  @NonNull
  public final ImageView bottomChoiceImage4;

  @NonNull
  public final ImageView bottomChoiceImage5;

  @NonNull
  public final RobotoFontTextView bottomChoiceText;

  @NonNull
  public final RobotoFontTextView bottomChoiceText2;

  @NonNull
  public final RobotoFontTextView bottomChoiceText3;

  @NonNull
  public final RobotoFontTextView bottomChoiceText4;

  @NonNull
  public final RobotoFontTextView bottomChoiceText5;

  @NonNull
  public final RecyclerView draglist;

  @NonNull
  public final LinearLayout featureRequestLayout;

  @NonNull
  public final LinearLayout feedbackLayout;

  @NonNull
  public final LinearLayout fwaLayout;

  @NonNull
  public final LinearLayout licenceManagementLayout;

  @NonNull
  public final VarelaRegularTextView licenseCount;

  @NonNull
  public final VarelaRegularTextView logoutLabel;

  @NonNull
  public final LinearLayout ncmLayout;

  @NonNull
  public final LinearLayout notifyLayout;

  @NonNull
  public final LinearLayout oputilsLayout;

  @NonNull
  public final TextView other;

  @NonNull
  public final LinearLayout othersLayout;

  @NonNull
  public final LinearLayout rateusLayout;

  @NonNull
  public final LinearLayout serverDetailsLayout;

  @NonNull
  public final LinearLayout settingsLayout;

  @NonNull
  public final LinearLayout toolsLayout;

  @NonNull
  public final FrameLayout toolsbelowDivider;

  /**
   * Private, so instances come only from bind, which has already checked every argument. The
   * parameter order matches the field order and must match the argument order in bind's return
   * statement.
   */
  private ActivityUserProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout alarmsLayout, @NonNull LinearLayout booLayout,
      @NonNull ImageView bottomChoiceImage, @NonNull ImageView bottomChoiceImage2,
      @NonNull ImageView bottomChoiceImage3, @NonNull ImageView bottomChoiceImage4,
      @NonNull ImageView bottomChoiceImage5, @NonNull RobotoFontTextView bottomChoiceText,
      @NonNull RobotoFontTextView bottomChoiceText2, @NonNull RobotoFontTextView bottomChoiceText3,
      @NonNull RobotoFontTextView bottomChoiceText4, @NonNull RobotoFontTextView bottomChoiceText5,
      @NonNull RecyclerView draglist, @NonNull LinearLayout featureRequestLayout,
      @NonNull LinearLayout feedbackLayout, @NonNull LinearLayout fwaLayout,
      @NonNull LinearLayout licenceManagementLayout, @NonNull VarelaRegularTextView licenseCount,
      @NonNull VarelaRegularTextView logoutLabel, @NonNull LinearLayout ncmLayout,
      @NonNull LinearLayout notifyLayout, @NonNull LinearLayout oputilsLayout,
      @NonNull TextView other, @NonNull LinearLayout othersLayout,
      @NonNull LinearLayout rateusLayout, @NonNull LinearLayout serverDetailsLayout,
      @NonNull LinearLayout settingsLayout, @NonNull LinearLayout toolsLayout,
      @NonNull FrameLayout toolsbelowDivider) {
    this.rootView = rootView;
    this.alarmsLayout = alarmsLayout;
    this.booLayout = booLayout;
    this.bottomChoiceImage = bottomChoiceImage;
    this.bottomChoiceImage2 = bottomChoiceImage2;
    this.bottomChoiceImage3 = bottomChoiceImage3;
    this.bottomChoiceImage4 = bottomChoiceImage4;
    this.bottomChoiceImage5 = bottomChoiceImage5;
    this.bottomChoiceText = bottomChoiceText;
    this.bottomChoiceText2 = bottomChoiceText2;
    this.bottomChoiceText3 = bottomChoiceText3;
    this.bottomChoiceText4 = bottomChoiceText4;
    this.bottomChoiceText5 = bottomChoiceText5;
    this.draglist = draglist;
    this.featureRequestLayout = featureRequestLayout;
    this.feedbackLayout = feedbackLayout;
    this.fwaLayout = fwaLayout;
    this.licenceManagementLayout = licenceManagementLayout;
    this.licenseCount = licenseCount;
    this.logoutLabel = logoutLabel;
    this.ncmLayout = ncmLayout;
    this.notifyLayout = notifyLayout;
    this.oputilsLayout = oputilsLayout;
    this.other = other;
    this.othersLayout = othersLayout;
    this.rateusLayout = rateusLayout;
    this.serverDetailsLayout = serverDetailsLayout;
    this.settingsLayout = settingsLayout;
    this.toolsLayout = toolsLayout;
    this.toolsbelowDivider = toolsbelowDivider;
  }

  /**
   * Satisfies ViewBinding with a covariant RelativeLayout return type, so callers get the root
   * without casting; it is the same object that bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout_* attributes are not resolved
   * against any container. The caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root gets layout params generated by that parent, yet always
   * passes false to the inflater and attaches by hand afterwards. That way the inflater returns
   * the layout's own root rather than parent, and bind can search below it. When attachToParent is
   * true, parent must not be null, because addView is called on it directly.
   */
  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a tree inflated elsewhere as well. rootView must be this layout's root, since ids are
   * searched below it and it is cast to RelativeLayout at the end.
   */
  @NonNull
  public static ActivityUserProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Labeled block used as a single exit for failures: each break skips the constructor call and
    // falls through to the throw below, with id still holding the id that failed. For example, if
    // alarms_layout is found but boo_layout is not, id equals R.id.boo_layout when control leaves
    // the block.
    missingId: {
      // id is assigned before each lookup rather than after, so it already names the view being
      // sought when a break happens.
      id = R.id.alarms_layout;
      // findChildViewById searches the descendants of rootView, so how deeply a view is nested
      // does not matter. It returns null rather than throwing when the id is absent.
      LinearLayout alarmsLayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmsLayout == null) {
        break missingId;
      }

      id = R.id.boo_layout;
      LinearLayout booLayout = ViewBindings.findChildViewById(rootView, id);
      if (booLayout == null) {
        break missingId;
      }

      id = R.id.bottom_choice_image;
      ImageView bottomChoiceImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomChoiceImage == null) {
        break missingId;
      }

      id = R.id.bottom_choice_image2;
      ImageView bottomChoiceImage2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomChoiceImage2 == null) {
        break missingId;
      }

      id = R.id.bottom_choice_image3;
      ImageView bottomChoiceImage3 = ViewBindings.findChildViewById(rootView, id);
      if (bottomChoiceImage3 == null) {
        break missingId;
      }

      id = R.id.bottom_choice_image4;
      ImageView bottomChoiceImage4 = ViewBindings.findChildViewById(rootView, id);
      if (bottomChoiceImage4 == null) {
        break missingId;
      }

      id = R.id.bottom_choice_image5;
      ImageView bottomChoiceImage5 = ViewBindings.findChildViewById(rootView, id);
      if (bottomChoiceImage5 == null) {
        break missingId;
      }

      id = R.id.bottom_choice_text;
      RobotoFontTextView bottomChoiceText = ViewBindings.findChildViewById(rootView, id);
      if (bottomChoiceText == null) {
        break missingId;
      }

      id = R.id.bottom_choice_text2;
      RobotoFontTextView bottomChoiceText2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomChoiceText2 == null) {
        break missingId;
      }

      id = R.id.bottom_choice_text3;
      RobotoFontTextView bottomChoiceText3 = ViewBindings.findChildViewById(rootView, id);
      if (bottomChoiceText3 == null) {
        break missingId;
      }

      id = R.id.bottom_choice_text4;
      RobotoFontTextView bottomChoiceText4 = ViewBindings.findChildViewById(rootView, id);
      if (bottomChoiceText4 == null) {
        break missingId;
      }

      id = R.id.bottom_choice_text5;
      RobotoFontTextView bottomChoiceText5 = ViewBindings.findChildViewById(rootView, id);
      if (bottomChoiceText5 == null) {
        break missingId;
      }

      id = R.id.draglist;
      RecyclerView draglist = ViewBindings.findChildViewById(rootView, id);
      if (draglist == null) {
        break missingId;
      }

      id = R.id.feature_request_layout;
      LinearLayout featureRequestLayout = ViewBindings.findChildViewById(rootView, id);
      if (featureRequestLayout == null) {
        break missingId;
      }

      id = R.id.feedback_layout;
      LinearLayout feedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.fwa_layout;
      LinearLayout fwaLayout = ViewBindings.findChildViewById(rootView, id);
      if (fwaLayout == null) {
        break missingId;
      }

      id = R.id.licence_management_layout;
      LinearLayout licenceManagementLayout = ViewBindings.findChildViewById(rootView, id);
      if (licenceManagementLayout == null) {
        break missingId;
      }

      id = R.id.license_count;
      VarelaRegularTextView licenseCount = ViewBindings.findChildViewById(rootView, id);
      if (licenseCount == null) {
        break missingId;
      }

      id = R.id.logout_label;
      VarelaRegularTextView logoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (logoutLabel == null) {
        break missingId;
      }

      id = R.id.ncm_layout;
      LinearLayout ncmLayout = ViewBindings.findChildViewById(rootView, id);
      if (ncmLayout == null) {
        break missingId;
      }

      id = R.id.notify_layout;
      LinearLayout notifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyLayout == null) {
        break missingId;
      }

      id = R.id.oputils_layout;
      LinearLayout oputilsLayout = ViewBindings.findChildViewById(rootView, id);
      if (oputilsLayout == null) {
        break missingId;
      }

      // The found view is cast to the declared type on assignment, so a view with this id that is
      // not a TextView raises ClassCastException here instead of taking the null break.
      id = R.id.other;
      TextView other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = R.id.othersLayout;
      LinearLayout othersLayout = ViewBindings.findChildViewById(rootView, id);
      if (othersLayout == null) {
        break missingId;
      }

      id = R.id.rateus_layout;
      LinearLayout rateusLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateusLayout == null) {
        break missingId;
      }

      id = R.id.server_details_layout;
      LinearLayout serverDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverDetailsLayout == null) {
        break missingId;
      }

      id = R.id.settings_layout;
      LinearLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.tools_layout;
      LinearLayout toolsLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolsLayout == null) {
        break missingId;
      }

      id = R.id.toolsbelow_divider;
      FrameLayout toolsbelowDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolsbelowDivider == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeed. The cast to RelativeLayout throws
      // ClassCastException if rootView has another type, and only after every lookup has already
      // run.
      return new ActivityUserProfileBinding((RelativeLayout) rootView, alarmsLayout, booLayout,
          bottomChoiceImage, bottomChoiceImage2, bottomChoiceImage3, bottomChoiceImage4,
          bottomChoiceImage5, bottomChoiceText, bottomChoiceText2, bottomChoiceText3,
          bottomChoiceText4, bottomChoiceText5, draglist, featureRequestLayout, feedbackLayout,
          fwaLayout, licenceManagementLayout, licenseCount, logoutLabel, ncmLayout, notifyLayout,
          oputilsLayout, other, othersLayout, rateusLayout, serverDetailsLayout, settingsLayout,
          toolsLayout, toolsbelowDivider);
    }
    // getResourceName turns the numeric id into its full name in the form package:id/entry, so a
    // missing boo_layout gives a message ending in id/boo_layout. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails here at binding time instead of handing out a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
