/*
 * View binding for tools_empty_view, whose root LinearLayout shows an empty-state image, a message
 * and a Button named content. inflate builds the view tree and passes it to bind. bind checks
 * content, emptyImage and emptyMessage in that order and either returns the binding or throws a
 * NullPointerException with the first missing id. emptyView is the root itself, so hiding it hides
 * the whole empty state.
 */
package com.calvodex.fwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.fwa.R;

public final class ToolsEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button content;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final LinearLayout emptyView;

  private ToolsEmptyViewBinding(@NonNull LinearLayout rootView, @NonNull Button content,
      @NonNull ImageView emptyImage, @NonNull TextView emptyMessage,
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
  public static ToolsEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the returned view the layout root, which bind requires. The
    // parent is still used, so the root's layout parameters can be worked out.
    View root = inflater.inflate(R.layout.tools_empty_view, parent, false);
    // A null parent with attachToParent true fails here, so callers attaching must supply one.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsEmptyViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The id variable always holds the id being looked up. Breaking out on a null result carries
    // that id down to the error message, for example R.id.emptyImage when the image is absent.
    missingId: {
      id = R.id.content;
      Button content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.emptyMessage;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      // Requires the root element of tools_empty_view to be a LinearLayout; another root type
      // throws ClassCastException here.
      LinearLayout emptyView = (LinearLayout) rootView;

      return new ToolsEmptyViewBinding((LinearLayout) rootView, content, emptyImage, emptyMessage,
          emptyView);
    }
    // The resource name, and not the raw integer, makes the thrown message readable, for example
    // "package:id/emptyMessage".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
