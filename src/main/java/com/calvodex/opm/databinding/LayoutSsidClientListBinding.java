/*
 * Binds the layout_ssid_client_list layout, a RelativeLayout root holding a client_name TextView.
 * inflate creates the tree and hands the root to bind, which reuses the root as clicklayout and
 * looks up only client_name. When client_name is absent, bind throws a NullPointerException naming
 * that ID.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class LayoutSsidClientListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout clicklayout;

  @NonNull
  public final TextView clientName;

  private LayoutSsidClientListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clicklayout, @NonNull TextView clientName) {
    this.rootView = rootView;
    this.clicklayout = clicklayout;
    this.clientName = clientName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSsidClientListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSsidClientListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done manually below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_ssid_client_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSsidClientListBinding bind(@NonNull View rootView) {
    // The root itself serves as the click layout; only the client name is looked up.
    RelativeLayout clicklayout = (RelativeLayout) rootView;

    // The single lookup still follows the break-to-error pattern, so id holds R.id.client_name
    // when the message is built.
    int id;
    missingId: {
      id = R.id.client_name;
      TextView clientName = ViewBindings.findChildViewById(rootView, id);
      if (clientName == null) {
        break missingId;
      }

      // rootView and clicklayout are the same object; the earlier cast already throws a
      // ClassCastException for a root that is not a RelativeLayout, before any lookup runs.
      return new LayoutSsidClientListBinding((RelativeLayout) rootView, clicklayout, clientName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
