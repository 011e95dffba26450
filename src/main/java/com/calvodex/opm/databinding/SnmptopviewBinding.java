/*
 * Binds the snmptopview resource to typed fields: a LinearLayout root with credential and device
 * pickers, their reload icons and loading spinners, two text labels and a transparent layout. The
 * class is used directly through inflate, and also when SnmpLayoutBinding hands it the included
 * toplayout view. bind checks ten child ids in a fixed order and builds the holder only if all are
 * present; the first missing one is named in the exception. The root must be a LinearLayout, and
 * it is cast only after every lookup succeeds.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class SnmptopviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView credentialsList;

  @NonNull
  public final ProgressBar credentialsLoader;

  @NonNull
  public final ImageView devicesList;

  @NonNull
  public final ProgressBar devicesLoader;

  @NonNull
  public final ImageView reloadCredentials;

  @NonNull
  public final ImageView reloadDevices;

  @NonNull
  public final ImageView snmpbutton;

  @NonNull
  public final RobotoFontTextView topviewCredential;

  @NonNull
  public final RobotoFontTextView topviewIp;

  @NonNull
  public final LinearLayout transparentview;

  /**
   * Private; bind calls it only once all ten children have been found, so no field is null.
   */
  private SnmptopviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView credentialsList,
      @NonNull ProgressBar credentialsLoader, @NonNull ImageView devicesList,
      @NonNull ProgressBar devicesLoader, @NonNull ImageView reloadCredentials,
      @NonNull ImageView reloadDevices, @NonNull ImageView snmpbutton,
      @NonNull RobotoFontTextView topviewCredential, @NonNull RobotoFontTextView topviewIp,
      @NonNull LinearLayout transparentview) {
    this.rootView = rootView;
    this.credentialsList = credentialsList;
    this.credentialsLoader = credentialsLoader;
    this.devicesList = devicesList;
    this.devicesLoader = devicesLoader;
    this.reloadCredentials = reloadCredentials;
    this.reloadDevices = reloadDevices;
    this.snmpbutton = snmpbutton;
    this.topviewCredential = topviewCredential;
    this.topviewIp = topviewIp;
    this.transparentview = transparentview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnmptopviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the inflater returns this view, then adds it to parent by
   * hand when asked. parent must be non-null in that case.
   */
  @NonNull
  public static SnmptopviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.snmptopview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnmptopviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // id is overwritten before each lookup, so at a break it still identifies the absent view. For
    // example, a missing reload_devices leaves id = R.id.reload_devices, and snmpbutton through
    // transparentview are never searched.
    missingId: {
      id = R.id.credentials_list;
      ImageView credentialsList = ViewBindings.findChildViewById(rootView, id);
      if (credentialsList == null) {
        break missingId;
      }

      id = R.id.credentials_loader;
      ProgressBar credentialsLoader = ViewBindings.findChildViewById(rootView, id);
      if (credentialsLoader == null) {
        break missingId;
      }

      id = R.id.devices_list;
      ImageView devicesList = ViewBindings.findChildViewById(rootView, id);
      if (devicesList == null) {
        break missingId;
      }

      id = R.id.devices_loader;
      ProgressBar devicesLoader = ViewBindings.findChildViewById(rootView, id);
      if (devicesLoader == null) {
        break missingId;
      }

      id = R.id.reload_credentials;
      ImageView reloadCredentials = ViewBindings.findChildViewById(rootView, id);
      if (reloadCredentials == null) {
        break missingId;
      }

      id = R.id.reload_devices;
      ImageView reloadDevices = ViewBindings.findChildViewById(rootView, id);
      if (reloadDevices == null) {
        break missingId;
      }

      id = R.id.snmpbutton;
      ImageView snmpbutton = ViewBindings.findChildViewById(rootView, id);
      if (snmpbutton == null) {
        break missingId;
      }

      id = R.id.topview_credential;
      RobotoFontTextView topviewCredential = ViewBindings.findChildViewById(rootView, id);
      if (topviewCredential == null) {
        break missingId;
      }

      id = R.id.topview_ip;
      RobotoFontTextView topviewIp = ViewBindings.findChildViewById(rootView, id);
      if (topviewIp == null) {
        break missingId;
      }

      id = R.id.transparentview;
      LinearLayout transparentview = ViewBindings.findChildViewById(rootView, id);
      if (transparentview == null) {
        break missingId;
      }

      // The cast to LinearLayout is the last check, so a root of another type throws
      // ClassCastException even though all children were found.
      return new SnmptopviewBinding((LinearLayout) rootView, credentialsList, credentialsLoader,
          devicesList, devicesLoader, reloadCredentials, reloadDevices, snmpbutton,
          topviewCredential, topviewIp, transparentview);
    }
    // Runs only after a break; getResourceName turns the id into its package:type/entry name. When
    // reached from SnmpLayoutBinding, the message names a child missing inside the included
    // toplayout view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
