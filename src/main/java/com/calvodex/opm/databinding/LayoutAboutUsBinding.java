/*
 * Gives typed, final references to the twenty-five required children of the layout_about_us layout
 * under a RelativeLayout root: thirteen LinearLayouts, eleven TextViews and one
 * RobotoFontTextView. Either inflate overload ends in bind. bind looks the children up one by one
 * and builds the object only once all are found, and the first absent id aborts with a
 * NullPointerException naming it. The constructor is private and only stores what bind passes, so
 * every instance comes through bind.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

/**
 * Instances are immutable: every field is final and is set once by the constructor.
 */
public final class LayoutAboutUsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout aboutLayout;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final LinearLayout appversionLayout;

  @NonNull
  public final LinearLayout buildLayout;

  @NonNull
  public final TextView buildNo;

  @NonNull
  public final TextView expiresOn;

  @NonNull
  public final LinearLayout expiryLayout;

  @NonNull
  public final LinearLayout leditionLayout;

  @NonNull
  public final TextView licenseEdition;

  @NonNull
  public final TextView licenseType;

  @NonNull
  public final TextView licensedTo;

  @NonNull
  public final LinearLayout ltoLayout;

  @NonNull
  public final LinearLayout ltypeLayout;

  @NonNull
  public final TextView portNumber;

  @NonNull
  public final LinearLayout portnoLayout;

  @NonNull
  public final LinearLayout serverDetailsLayout;

  @NonNull
  public final TextView serverName;

  @NonNull
  public final LinearLayout serverNameLayout;

  @NonNull
  public final LinearLayout suppContactLayout;

  @NonNull
  public final LinearLayout suppEmailLayout;

  @NonNull
  public final TextView supportEmail;

  @NonNull
  public final TextView supportPhoneNum;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayout usernameLayout;

  @NonNull
  public final RobotoFontTextView version;

  /**
   * Takes twenty-six views in the same order as the fields. Many neighbouring parameters share a
   * type, so bind's call must keep that order. A swapped pair of TextViews or LinearLayouts still
   * compiles and binds the wrong views.
   */
  private LayoutAboutUsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout aboutLayout,
      @NonNull TextView appVersion, @NonNull LinearLayout appversionLayout,
      @NonNull LinearLayout buildLayout, @NonNull TextView buildNo, @NonNull TextView expiresOn,
      @NonNull LinearLayout expiryLayout, @NonNull LinearLayout leditionLayout,
      @NonNull TextView licenseEdition, @NonNull TextView licenseType,
      @NonNull TextView licensedTo, @NonNull LinearLayout ltoLayout,
      @NonNull LinearLayout ltypeLayout, @NonNull TextView portNumber,
      @NonNull LinearLayout portnoLayout, @NonNull LinearLayout serverDetailsLayout,
      @NonNull TextView serverName, @NonNull LinearLayout serverNameLayout,
      @NonNull LinearLayout suppContactLayout, @NonNull LinearLayout suppEmailLayout,
      @NonNull TextView supportEmail, @NonNull TextView supportPhoneNum,
      @NonNull TextView userName, @NonNull LinearLayout usernameLayout,
      @NonNull RobotoFontTextView version) {
    this.rootView = rootView;
    this.aboutLayout = aboutLayout;
    this.appVersion = appVersion;
    this.appversionLayout = appversionLayout;
    this.buildLayout = buildLayout;
    this.buildNo = buildNo;
    this.expiresOn = expiresOn;
    this.expiryLayout = expiryLayout;
    this.leditionLayout = leditionLayout;
    this.licenseEdition = licenseEdition;
    this.licenseType = licenseType;
    this.licensedTo = licensedTo;
    this.ltoLayout = ltoLayout;
    this.ltypeLayout = ltypeLayout;
    this.portNumber = portNumber;
    this.portnoLayout = portnoLayout;
    this.serverDetailsLayout = serverDetailsLayout;
    this.serverName = serverName;
    this.serverNameLayout = serverNameLayout;
    this.suppContactLayout = suppContactLayout;
    this.suppEmailLayout = suppEmailLayout;
    this.supportEmail = supportEmail;
    this.supportPhoneNum = supportPhoneNum;
    this.userName = userName;
    this.usernameLayout = usernameLayout;
    this.version = version;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below, so the inflater uses parent only for layout params.
    // parent may be null unless attachToParent is true, in which case addView on a null parent
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutAboutUsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still naming the missing view.
    // Success returns from inside the block, so the lines after it are reached only on failure.
    missingId: {
      // Lookups run in field order and stop at the first miss, so a layout missing several ids
      // reports only the earliest. For example, about_layout is reported before app_version.
      id = R.id.about_layout;
      LinearLayout aboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.app_version;
      // The variable's type is plain TextView, so any TextView subclass carrying this id also
      // binds.
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.appversion_layout;
      LinearLayout appversionLayout = ViewBindings.findChildViewById(rootView, id);
      if (appversionLayout == null) {
        break missingId;
      }

      id = R.id.build_layout;
      LinearLayout buildLayout = ViewBindings.findChildViewById(rootView, id);
      if (buildLayout == null) {
        break missingId;
      }

      id = R.id.build_No;
      TextView buildNo = ViewBindings.findChildViewById(rootView, id);
      if (buildNo == null) {
        break missingId;
      }

      id = R.id.expires_On;
      TextView expiresOn = ViewBindings.findChildViewById(rootView, id);
      if (expiresOn == null) {
        break missingId;
      }

      id = R.id.expiry_layout;
      LinearLayout expiryLayout = ViewBindings.findChildViewById(rootView, id);
      if (expiryLayout == null) {
        break missingId;
      }

      id = R.id.ledition_layout;
      LinearLayout leditionLayout = ViewBindings.findChildViewById(rootView, id);
      if (leditionLayout == null) {
        break missingId;
      }

      id = R.id.license_edition;
      TextView licenseEdition = ViewBindings.findChildViewById(rootView, id);
      if (licenseEdition == null) {
        break missingId;
      }

      id = R.id.license_Type;
      TextView licenseType = ViewBindings.findChildViewById(rootView, id);
      if (licenseType == null) {
        break missingId;
      }

      id = R.id.licensed_To;
      TextView licensedTo = ViewBindings.findChildViewById(rootView, id);
      if (licensedTo == null) {
        break missingId;
      }

      id = R.id.lto_layout;
      LinearLayout ltoLayout = ViewBindings.findChildViewById(rootView, id);
      if (ltoLayout == null) {
        break missingId;
      }

      id = R.id.ltype_layout;
      LinearLayout ltypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (ltypeLayout == null) {
        break missingId;
      }

      id = R.id.port_number;
      TextView portNumber = ViewBindings.findChildViewById(rootView, id);
      if (portNumber == null) {
        break missingId;
      }

      id = R.id.portno_layout;
      LinearLayout portnoLayout = ViewBindings.findChildViewById(rootView, id);
      if (portnoLayout == null) {
        break missingId;
      }

      id = R.id.server_details_layout;
      LinearLayout serverDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverDetailsLayout == null) {
        break missingId;
      }

      id = R.id.server_name;
      TextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      id = R.id.server_name_layout;
      LinearLayout serverNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverNameLayout == null) {
        break missingId;
      }

      id = R.id.supp_contact_layout;
      LinearLayout suppContactLayout = ViewBindings.findChildViewById(rootView, id);
      if (suppContactLayout == null) {
        break missingId;
      }

      id = R.id.supp_email_layout;
      LinearLayout suppEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (suppEmailLayout == null) {
        break missingId;
      }

      id = R.id.support_email;
      TextView supportEmail = ViewBindings.findChildViewById(rootView, id);
      if (supportEmail == null) {
        break missingId;
      }

      id = R.id.support_phone_num;
      TextView supportPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (supportPhoneNum == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.username_layout;
      LinearLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      id = R.id.version;
      // findChildViewById infers its return type from this variable. A view with this id that is
      // not a RobotoFontTextView throws ClassCastException here instead of reaching the missing-id
      // message.
      RobotoFontTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. Any other root type throws
      // ClassCastException even when all twenty-five children were found.
      return new LayoutAboutUsBinding((RelativeLayout) rootView, aboutLayout, appVersion,
          appversionLayout, buildLayout, buildNo, expiresOn, expiryLayout, leditionLayout,
          licenseEdition, licenseType, licensedTo, ltoLayout, ltypeLayout, portNumber, portnoLayout,
          serverDetailsLayout, serverName, serverNameLayout, suppContactLayout, suppEmailLayout,
          supportEmail, supportPhoneNum, userName, usernameLayout, version);
    }
    // This local shares the label's name without a clash, because Java keeps labels in a separate
    // namespace. getResourceName turns id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
