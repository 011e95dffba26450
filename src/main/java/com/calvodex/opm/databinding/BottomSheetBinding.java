/*
 * Holds typed references to the views of the bottom_sheet layout, whose root is a LinearLayout.
 * Both inflate overloads build the view tree and pass it to bind. bind looks up each required
 * child by id and throws a NullPointerException naming the first one that is missing. When every
 * child is found, bind hands all the views to the private constructor. The fields are final and
 * set once, so a binding always reflects the tree it was built from; a new tree needs a new call
 * to bind.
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

import com.calvodex.opm.R;

public final class BottomSheetBinding implements ViewBinding {
  /**
   * This is the same object as bottomSheet, since bind assigns the root to both, and getRoot
   * returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ackLayout;

  @NonNull
  public final TextView ackText;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final ImageView deleteimage;

  @NonNull
  public final LinearLayout notesLayout;

  @NonNull
  public final ImageView notesimage;

  @NonNull
  public final LinearLayout traceText;

  /**
   * The constructor is private, so every instance comes through bind, which passes only views it
   * has already found.
   */
  private BottomSheetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ackLayout,
      @NonNull TextView ackText, @NonNull LinearLayout bottomSheet,
      @NonNull LinearLayout deleteLayout, @NonNull ImageView deleteimage,
      @NonNull LinearLayout notesLayout, @NonNull ImageView notesimage,
      @NonNull LinearLayout traceText) {
    this.rootView = rootView;
    this.ackLayout = ackLayout;
    this.ackText = ackText;
    this.bottomSheet = bottomSheet;
    this.deleteLayout = deleteLayout;
    this.deleteimage = deleteimage;
    this.notesLayout = notesLayout;
    this.notesimage = notesimage;
    this.traceText = traceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only to resolve layout params. Attaching
    // happens on the next lines, so when attachToParent is true parent must not be null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in this order and only the first missing id is reported, e.g. "Missing required
    // view with ID: com.calvodex.opm:id/ack_text".
    missingId: {
      id = R.id.ack_layout;
      LinearLayout ackLayout = ViewBindings.findChildViewById(rootView, id);
      if (ackLayout == null) {
        break missingId;
      }

      id = R.id.ack_text;
      TextView ackText = ViewBindings.findChildViewById(rootView, id);
      if (ackText == null) {
        break missingId;
      }

      // The root itself is the bottom sheet, not a looked-up child. The cast throws
      // ClassCastException if bind gets a root that is not a LinearLayout, after ack_layout and
      // ack_text have already been found.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      id = R.id.delete_layout;
      LinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.deleteimage;
      ImageView deleteimage = ViewBindings.findChildViewById(rootView, id);
      if (deleteimage == null) {
        break missingId;
      }

      id = R.id.notes_layout;
      LinearLayout notesLayout = ViewBindings.findChildViewById(rootView, id);
      if (notesLayout == null) {
        break missingId;
      }

      id = R.id.notesimage;
      ImageView notesimage = ViewBindings.findChildViewById(rootView, id);
      if (notesimage == null) {
        break missingId;
      }

      id = R.id.trace_text;
      LinearLayout traceText = ViewBindings.findChildViewById(rootView, id);
      if (traceText == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters; the same-typed views, such as the
      // LinearLayouts, would still compile if swapped but would land in the wrong fields.
      return new BottomSheetBinding((LinearLayout) rootView, ackLayout, ackText, bottomSheet,
          deleteLayout, deleteimage, notesLayout, notesimage, traceText);
    }
    // This is reached only through break. Each lookup sets id before searching, so id still holds
    // the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
