/*
 * Binds the dummy_text layout, a LinearLayout root holding one ProgressBar with ID
 * progress_circular_id. inflate builds the tree and calls bind, which checks for the progress bar
 * and throws naming its ID if it is absent.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class DummyTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressCircularId;

  private DummyTextBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressCircularId) {
    this.rootView = rootView;
    this.progressCircularId = progressCircularId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DummyTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DummyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent. addView
    // then attaches only when requested, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.dummy_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DummyTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_circular_id;
      // Returns null when no view under rootView has this ID, which triggers the break to the
      // exception below.
      ProgressBar progressCircularId = ViewBindings.findChildViewById(rootView, id);
      if (progressCircularId == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws.
      return new DummyTextBinding((LinearLayout) rootView, progressCircularId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
