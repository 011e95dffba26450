/*
 * Binds dnsresolver_layout, a LinearLayout with a progress bar, a LinearLayout under
 * transparent_view and an included top section. bind finds the loader, then the top_layout view,
 * which it wraps with ToolsTopCommonLayoutBinding.bind, and then the transparent view. The first
 * absent id ends in a NullPointerException naming it. The nested binding is stored as topLayout,
 * so the included section's views are reached through that object.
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

public final class DnsresolverLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loader;

  /**
   * Holds the binding built from the view found under top_layout rather than that view itself.
   */
  @NonNull
  public final ToolsTopCommonLayoutBinding topLayout;

  @NonNull
  public final LinearLayout transparentView;

  private DnsresolverLayoutBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar loader,
      @NonNull ToolsTopCommonLayoutBinding topLayout,
      @NonNull LinearLayout transparentView) {
    this.rootView = rootView;
    this.loader = loader;
    this.topLayout = topLayout;
    this.transparentView = transparentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DnsresolverLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DnsresolverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true. The view is added before bind, so it
    // remains attached if bind throws.
    View root = inflater.inflate(R.layout.dnsresolver_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DnsresolverLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.top_layout;
      View topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }
      // Runs before transparent_view is looked up, so any failure inside the nested bind is raised
      // ahead of a missing transparent_view.
      ToolsTopCommonLayoutBinding binding_topLayout = ToolsTopCommonLayoutBinding.bind(topLayout);

      id = R.id.transparent_view;
      LinearLayout transparentView = ViewBindings.findChildViewById(rootView, id);
      if (transparentView == null) {
        break missingId;
      }

      return new DnsresolverLayoutBinding((LinearLayout) rootView, loader, binding_topLayout,
          transparentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
