/*
 * Binds the login screen's layout to typed fields: a FrameLayout root with a ProgressBar, a
 * RelativeLayout and a TextView below it. inflate builds the tree from activity_login and passes
 * its root to bind. bind looks up those three children in order and throws a NullPointerException
 * naming the first one it cannot find.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final RelativeLayout loadingProgressLayout;

  @NonNull
  public final TextView loadingText;

  /**
   * Receives the root twice, as rootView and as contentFrame, so both fields point to one
   * FrameLayout.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull ProgressBar loadingProgressBar, @NonNull RelativeLayout loadingProgressLayout,
      @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.loadingProgressBar = loadingProgressBar;
    this.loadingProgressLayout = loadingProgressLayout;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view afterwards, so bind always gets the
    // inflated root. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing required view can be reported by name.
    int id;
    missingId: {
      // Taken from the root by cast, not by lookup, so this step cannot fail and does not touch
      // id. A root that is not a FrameLayout throws ClassCastException here.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.loading_progress_bar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.loading_progress_layout;
      RelativeLayout loadingProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressLayout == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      return new ActivityLoginBinding((FrameLayout) rootView, contentFrame, loadingProgressBar,
          loadingProgressLayout, loadingText);
    }
    // Names the first failed ID in the message. If only loading_text is absent, the two earlier
    // lookups pass and that entry is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
