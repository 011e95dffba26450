/*
 * Inflates or wraps the speech_layout view tree and exposes its root LinearLayout plus the
 * FrameLayout container and the Toolbar as final fields. Both inflate overloads end in bind, which
 * looks each child up by id once, so callers read the fields instead of calling findViewById
 * again.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class SpeechLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Toolbar startToolBar;

  private SpeechLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull Toolbar startToolBar) {
    this.rootView = rootView;
    this.container = container;
    this.startToolBar = startToolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeechLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeechLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the addView below, so the parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.speech_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeechLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order. If the FrameLayout is missing, id still holds R.id.container
      // when the break lands, so the exception names container rather than the toolbar.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.start_tool_bar;
      Toolbar startToolBar = ViewBindings.findChildViewById(rootView, id);
      if (startToolBar == null) {
        break missingId;
      }

      return new SpeechLayoutBinding((LinearLayout) rootView, container, startToolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
