/*
 * Binds the fragment_ping_dialog_dialog layout, whose content view is a WebView and whose refresh
 * control is a MaterialButton. inflate builds the tree and passes its root to bind. bind looks up
 * twelve child views under that root, reuses the root itself as sheet, and passes everything to
 * the private constructor. Callers either get a fully bound instance or a NullPointerException
 * naming the first missing id.
 */
package com.calvodex.apm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.calvodex.apm.R;

public final class FragmentPingDialogDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * R.id.content is also used by the monitor group layout, where it is a SwipeRefreshLayout. The
   * type here is WebView because each binding casts to the view in its own layout.
   */
  @NonNull
  public final WebView content;

  @NonNull
  public final ImageView descriptionImage;

  @NonNull
  public final View divider0;

  @NonNull
  public final View divider1;

  @NonNull
  public final LinearLayout hard0;

  @NonNull
  public final LinearLayout infoSection;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final LinearLayout monitorDetails;

  @NonNull
  public final TextView monitorName;

  @NonNull
  public final MaterialButton refreshButton;

  /**
   * sheet is not looked up; it is the root view itself, so sheet and getRoot() return the same
   * ConstraintLayout object.
   */
  @NonNull
  public final ConstraintLayout sheet;

  private FragmentPingDialogDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView close, @NonNull WebView content, @NonNull ImageView descriptionImage,
      @NonNull View divider0, @NonNull View divider1, @NonNull LinearLayout hard0,
      @NonNull LinearLayout infoSection, @NonNull TextView infoText, @NonNull ProgressBar loader,
      @NonNull LinearLayout monitorDetails, @NonNull TextView monitorName,
      @NonNull MaterialButton refreshButton, @NonNull ConstraintLayout sheet) {
    this.rootView = rootView;
    this.close = close;
    this.content = content;
    this.descriptionImage = descriptionImage;
    this.divider0 = divider0;
    this.divider1 = divider1;
    this.hard0 = hard0;
    this.infoSection = infoSection;
    this.infoText = infoText;
    this.loader = loader;
    this.monitorDetails = monitorDetails;
    this.monitorName = monitorName;
    this.refreshButton = refreshButton;
    this.sheet = sheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPingDialogDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPingDialogDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done by hand. When attachToParent
    // is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_ping_dialog_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPingDialogDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Checks run in order and stop at the first null. For example, if loader and refreshButton
    // were both missing, the message would name loader.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      WebView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.description_image;
      ImageView descriptionImage = ViewBindings.findChildViewById(rootView, id);
      if (descriptionImage == null) {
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

      id = R.id.hard0;
      LinearLayout hard0 = ViewBindings.findChildViewById(rootView, id);
      if (hard0 == null) {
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

      id = R.id.monitor_details;
      LinearLayout monitorDetails = ViewBindings.findChildViewById(rootView, id);
      if (monitorDetails == null) {
        break missingId;
      }

      id = R.id.monitor_name;
      TextView monitorName = ViewBindings.findChildViewById(rootView, id);
      if (monitorName == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      // The monitor group layout binds refreshButton as a plain Button, but here it must be a
      // MaterialButton, or this assignment throws ClassCastException.
      MaterialButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById only looks below the
      // root's children and can never return the root. This cast and the next one throw
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout sheet = (ConstraintLayout) rootView;

      return new FragmentPingDialogDialogBinding((ConstraintLayout) rootView, close, content,
          descriptionImage, divider0, divider1, hard0, infoSection, infoText, loader,
          monitorDetails, monitorName, refreshButton, sheet);
    }
    // Turns the id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
