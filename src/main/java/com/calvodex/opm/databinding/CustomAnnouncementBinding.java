/*
 * Binds the custom_announcement layout, resolving five children of a LinearLayout root into typed
 * fields: three TextViews, an ImageView and a MaterialButton. inflate produces the view tree and
 * always delegates to bind. bind checks the ids in order and either constructs the binding or
 * throws, naming the first absent id. The fields are final, so callers read the same views for the
 * life of the binding.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.calvodex.opm.R;

public final class CustomAnnouncementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView announcementUrl;

  @NonNull
  public final ImageView cancelAnnoucement;

  @NonNull
  public final MaterialButton contactSupport;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private CustomAnnouncementBinding(@NonNull LinearLayout rootView,
      @NonNull TextView announcementUrl, @NonNull ImageView cancelAnnoucement,
      @NonNull MaterialButton contactSupport, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.announcementUrl = announcementUrl;
    this.cancelAnnoucement = cancelAnnoucement;
    this.contactSupport = contactSupport;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout parameters suited to
    // that parent. The inflater still returns the root itself, which bind requires.
    View root = inflater.inflate(R.layout.custom_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAnnouncementBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // Checked first, so if both announcement_url and title are missing, only announcement_url
      // appears in the error.
      id = R.id.announcement_url;
      TextView announcementUrl = ViewBindings.findChildViewById(rootView, id);
      if (announcementUrl == null) {
        break missingId;
      }

      id = R.id.cancel_annoucement;
      ImageView cancelAnnoucement = ViewBindings.findChildViewById(rootView, id);
      if (cancelAnnoucement == null) {
        break missingId;
      }

      id = R.id.contactSupport;
      // Resolved as a MaterialButton. A view of another class under this id would fail on the
      // assignment with a ClassCastException, not on the null check.
      MaterialButton contactSupport = ViewBindings.findChildViewById(rootView, id);
      if (contactSupport == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens last, after all five lookups succeed.
      return new CustomAnnouncementBinding((LinearLayout) rootView, announcementUrl,
          cancelAnnoucement, contactSupport, message, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
