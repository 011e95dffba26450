/*
 * Connects the views of the message_dialog layout to typed fields. inflate builds the view tree
 * from the layout resource and hands it to bind, which finds each required child by ID and passes
 * them all to the private constructor. A caller that already holds an inflated tree can call bind
 * directly. The resulting object holds only final references, so the views it exposes stay fixed
 * for its lifetime, and getRoot returns the top LinearLayout they were all found under.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.calvodex.opm.R;

/**
 * Holds one reference per required view of the dialog layout; instances come only from bind, so
 * every field is non-null once the object exists.
 */
public final class MessageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton checkVpn;

  @NonNull
  public final RelativeLayout download;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final TextView fifth;

  @NonNull
  public final TextView first;

  @NonNull
  public final TextView fourth;

  @NonNull
  public final ImageView imageView36;

  @NonNull
  public final LinearLayout linkcheck;

  @NonNull
  public final MaterialButton okBtn;

  @NonNull
  public final TextView second;

  @NonNull
  public final LinearLayout serverUrlLayout;

  @NonNull
  public final TextView serverlabel;

  @NonNull
  public final TextView third;

  @NonNull
  public final TextView zero;

  @NonNull
  public final TextView zero1;

  /**
   * Private, so the only way to get an instance is through bind, which has already found all
   * sixteen child views.
   */
  private MessageDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton checkVpn,
      @NonNull RelativeLayout download, @NonNull TextView errorTitle, @NonNull TextView fifth,
      @NonNull TextView first, @NonNull TextView fourth, @NonNull ImageView imageView36,
      @NonNull LinearLayout linkcheck, @NonNull MaterialButton okBtn, @NonNull TextView second,
      @NonNull LinearLayout serverUrlLayout, @NonNull TextView serverlabel, @NonNull TextView third,
      @NonNull TextView zero, @NonNull TextView zero1) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.checkVpn = checkVpn;
    this.download = download;
    this.errorTitle = errorTitle;
    this.fifth = fifth;
    this.first = first;
    this.fourth = fourth;
    this.imageView36 = imageView36;
    this.linkcheck = linkcheck;
    this.okBtn = okBtn;
    this.second = second;
    this.serverUrlLayout = serverUrlLayout;
    this.serverlabel = serverlabel;
    this.third = third;
    this.zero = zero;
    this.zero1 = zero1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes have no container to apply to and
   * it is not attached anywhere; the caller must add getRoot to a window or view group itself.
   */
  @NonNull
  public static MessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attaching is always left to the explicit addView below, and bind runs on the same root
    // either way.
    View root = inflater.inflate(R.layout.message_dialog, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children in the order the fields are declared and stops at the first one that is
   * absent, so a layout missing several IDs reports only the earliest in this sequence.
   */
  @NonNull
  public static MessageDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    missingId: {
      // Each step stores the ID before the lookup; that order is what lets the code after the
      // block name the exact view that was missing.
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.check_vpn;
      MaterialButton checkVpn = ViewBindings.findChildViewById(rootView, id);
      if (checkVpn == null) {
        break missingId;
      }

      id = R.id.download;
      RelativeLayout download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.fifth;
      TextView fifth = ViewBindings.findChildViewById(rootView, id);
      if (fifth == null) {
        break missingId;
      }

      id = R.id.first;
      TextView first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.fourth;
      TextView fourth = ViewBindings.findChildViewById(rootView, id);
      if (fourth == null) {
        break missingId;
      }

      id = R.id.imageView36;
      ImageView imageView36 = ViewBindings.findChildViewById(rootView, id);
      if (imageView36 == null) {
        break missingId;
      }

      id = R.id.linkcheck;
      LinearLayout linkcheck = ViewBindings.findChildViewById(rootView, id);
      if (linkcheck == null) {
        break missingId;
      }

      id = R.id.okBtn;
      MaterialButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.second;
      TextView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.server_url_layout;
      LinearLayout serverUrlLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverUrlLayout == null) {
        break missingId;
      }

      id = R.id.serverlabel;
      TextView serverlabel = ViewBindings.findChildViewById(rootView, id);
      if (serverlabel == null) {
        break missingId;
      }

      id = R.id.third;
      TextView third = ViewBindings.findChildViewById(rootView, id);
      if (third == null) {
        break missingId;
      }

      id = R.id.zero;
      TextView zero = ViewBindings.findChildViewById(rootView, id);
      if (zero == null) {
        break missingId;
      }

      id = R.id.zero_1;
      TextView zero1 = ViewBindings.findChildViewById(rootView, id);
      if (zero1 == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose top element is not a LinearLayout fails
      // here with a ClassCastException rather than the missing-view error.
      return new MessageDialogBinding((LinearLayout) rootView, cancelButton, checkVpn, download,
          errorTitle, fifth, first, fourth, imageView36, linkcheck, okBtn, second, serverUrlLayout,
          serverlabel, third, zero, zero1);
    }
    // Reached only through a break, because every successful path returns inside the block; the
    // numeric ID is turned into its full resource name so the message identifies the view rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
