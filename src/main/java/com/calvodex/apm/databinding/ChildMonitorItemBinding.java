/*
 * Wraps a view tree whose root is a LinearLayout that also serves as the btn field, and finds an
 * arrow view and a content TextView inside it. inflate builds the tree and passes it to bind,
 * which throws if either child is missing.
 */
package com.calvodex.apm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.apm.R;

public final class ChildMonitorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btn;

  /**
   * Held as a plain View, so only View methods apply without a cast.
   */
  @NonNull
  public final View btnArrow;

  @NonNull
  public final TextView content;

  private ChildMonitorItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btn,
      @NonNull View btnArrow, @NonNull TextView content) {
    this.rootView = rootView;
    this.btn = btn;
    this.btnArrow = btnArrow;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildMonitorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildMonitorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.child_monitor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildMonitorItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn is the root itself, cast rather than looked up, so it can never be reported as
      // missing; a root that is not a LinearLayout fails with ClassCastException before any
      // lookup.
      LinearLayout btn = (LinearLayout) rootView;

      // The first absent child in this order is the one named in the exception.
      id = R.id.btn_arrow;
      View btnArrow = ViewBindings.findChildViewById(rootView, id);
      if (btnArrow == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new ChildMonitorItemBinding((LinearLayout) rootView, btn, btnArrow, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
