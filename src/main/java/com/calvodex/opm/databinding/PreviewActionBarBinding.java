/*
 * Binds the preview action bar layout: its LinearLayout root plus two text views, one with id edit
 * and one with id title. inflate turns the layout resource into views and hands the root to bind,
 * which either returns the binding or throws naming the first missing id.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextView;

public final class PreviewActionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root itself, filled by cast in bind, so it is the same object getRoot() returns.
   */
  @NonNull
  public final LinearLayout actionlayout;

  @NonNull
  public final RobotoTextView edit;

  @NonNull
  public final RobotoTextView title;

  private PreviewActionBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionlayout, @NonNull RobotoTextView edit,
      @NonNull RobotoTextView title) {
    this.rootView = rootView;
    this.actionlayout = actionlayout;
    this.edit = edit;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; when attachToParent is true, the addView below does it,
    // and parent must not be null then.
    View root = inflater.inflate(R.layout.preview_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewActionBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any id lookup, so a root that is not a LinearLayout throws
      // ClassCastException before edit or title are searched. No break can happen before id is
      // assigned.
      LinearLayout actionlayout = (LinearLayout) rootView;

      id = R.id.edit;
      RobotoTextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.title;
      RobotoTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both children were found, so the root is passed twice: once as the root and once as
      // actionlayout.
      return new PreviewActionBarBinding((LinearLayout) rootView, actionlayout, edit, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
