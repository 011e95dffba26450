/*
 * Binds the empty_view layout, a LinearLayout root with two RobotoFontTextView children, content
 * and emptyMessage, and an ImageView emptyImage. bind resolves them in the order content,
 * emptyImage, emptyMessage. It either returns a binding with every field set or throws naming the
 * first missing ID; emptyView is the root itself.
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
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class EmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoFontTextView content;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final RobotoFontTextView emptyMessage;

  @NonNull
  public final LinearLayout emptyView;

  private EmptyViewBinding(@NonNull LinearLayout rootView, @NonNull RobotoFontTextView content,
      @NonNull ImageView emptyImage, @NonNull RobotoFontTextView emptyMessage,
      @NonNull LinearLayout emptyView) {
    this.rootView = rootView;
    this.content = content;
    this.emptyImage = emptyImage;
    this.emptyMessage = emptyMessage;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only. The root joins parent through addView when attachToParent
    // is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID here first, so after a break id names the one that failed. If
    // content is missing, the block is left at once and emptyImage and emptyMessage are never
    // searched.
    int id;
    missingId: {
      id = R.id.content;
      RobotoFontTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.emptyMessage;
      RobotoFontTextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      // The root gets no lookup: it is cast to LinearLayout and used as emptyView, and any other
      // root type throws ClassCastException.
      LinearLayout emptyView = (LinearLayout) rootView;

      return new EmptyViewBinding((LinearLayout) rootView, content, emptyImage, emptyMessage,
          emptyView);
    }
    // getResourceName maps the numeric ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
