/*
 * Wraps the common loading layout: a LinearLayout root, exposed as both getRoot() and section,
 * that holds a ProgressBar found by id. inflate builds the layout detached, adds it to the parent
 * on request, and binds it. bind throws if the loader is absent.
 */
package com.calvodex.pushnotification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.pushnotification.R;

public final class CommonLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final LinearLayout section;

  private CommonLoadingLayoutBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar loader,
      @NonNull LinearLayout section) {
    this.rootView = rootView;
    this.loader = loader;
    this.section = section;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the returned view is the layout's own root; the addView below does
    // the attaching.
    View root = inflater.inflate(R.layout.common_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLoadingLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The loader is the only child that has to be found.
    missingId: {
      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // section is the root itself, cast to LinearLayout, and is not looked up by id.
      LinearLayout section = (LinearLayout) rootView;

      return new CommonLoadingLayoutBinding((LinearLayout) rootView, loader, section);
    }
    // This is reached only through the break above, so id still holds R.id.loader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
