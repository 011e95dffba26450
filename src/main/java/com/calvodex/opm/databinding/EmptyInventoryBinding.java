/*
 * Binds the empty_inventory layout, a LinearLayout root with an ImageView emptyImage and a
 * MonserratSemiBoldTextView emptyMessage. inflate builds the tree and delegates to bind. bind
 * resolves the two children in that order and throws naming the first absent one; emptyView and
 * getRoot both return the root.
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
import com.calvodex.opm.android.views.MonserratSemiBoldTextView;

public final class EmptyInventoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final MonserratSemiBoldTextView emptyMessage;

  @NonNull
  public final LinearLayout emptyView;

  private EmptyInventoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView emptyImage,
      @NonNull MonserratSemiBoldTextView emptyMessage, @NonNull LinearLayout emptyView) {
    this.rootView = rootView;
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
  public static EmptyInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching happens through addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.empty_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyInventoryBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. If emptyImage is found but emptyMessage is not, id is
    // R.id.emptyMessage when the block exits, and that name is reported.
    int id;
    missingId: {
      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.emptyMessage;
      MonserratSemiBoldTextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      // The root doubles as emptyView, so it is cast rather than looked up; the cast throws if the
      // root is not a LinearLayout.
      LinearLayout emptyView = (LinearLayout) rootView;

      return new EmptyInventoryBinding((LinearLayout) rootView, emptyImage, emptyMessage,
          emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
