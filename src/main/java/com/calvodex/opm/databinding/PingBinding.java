/*
 * Gives typed access to the views of the ping layout, so callers don't repeat id lookups. inflate
 * builds the view tree from the layout resource and passes its root to bind. bind looks up each
 * required child by id in a fixed order and either returns a binding holding all of them or
 * throws, naming the first id it could not find. Two of the children are stored as nested bindings
 * rather than as plain views.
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

public final class PingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolsBehindviewLayoutBinding behindlayout;

  @NonNull
  public final ToolsTopCommonLayoutBinding topView;

  @NonNull
  public final LinearLayout transparentView;

  private PingBinding(@NonNull LinearLayout rootView,
      @NonNull ToolsBehindviewLayoutBinding behindlayout,
      @NonNull ToolsTopCommonLayoutBinding topView, @NonNull LinearLayout transparentView) {
    this.rootView = rootView;
    this.behindlayout = behindlayout;
    this.topView = topView;
    this.transparentView = transparentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is not attached to anything and gets no layout params from
    // a container; the caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here, so parent only shapes the root's layout params. The addView
    // below does the attaching, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each search, so a break leaves it naming the absent view. For example, with
    // top_view absent, the behindlayout binding already built is dropped and the message names
    // top_view.
    missingId: {
      id = R.id.behindlayout;
      View behindlayout = ViewBindings.findChildViewById(rootView, id);
      if (behindlayout == null) {
        break missingId;
      }
      ToolsBehindviewLayoutBinding binding_behindlayout = ToolsBehindviewLayoutBinding.bind(behindlayout);

      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }
      ToolsTopCommonLayoutBinding binding_topView = ToolsTopCommonLayoutBinding.bind(topView);

      id = R.id.transparent_view;
      LinearLayout transparentView = ViewBindings.findChildViewById(rootView, id);
      if (transparentView == null) {
        break missingId;
      }

      return new PingBinding((LinearLayout) rootView, binding_behindlayout, binding_topView,
          transparentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
