/*
 * Binds the navigation header layout, exposing its RelativeLayout root plus two image views and
 * two text views. The inflate overloads create the tree and hand it to bind. bind resolves the
 * four children by id in order and constructs the holder, or throws naming the first one it cannot
 * find.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class NavHeaderV11Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView serverIcon;

  @NonNull
  public final TextView serverName;

  /**
   * Refers to the root view itself, so changes made through userDetails and through getRoot affect
   * the same layout.
   */
  @NonNull
  public final RelativeLayout userDetails;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView userName;

  private NavHeaderV11Binding(@NonNull RelativeLayout rootView, @NonNull ImageView serverIcon,
      @NonNull TextView serverName, @NonNull RelativeLayout userDetails,
      @NonNull ImageView userIcon, @NonNull TextView userName) {
    this.rootView = rootView;
    this.serverIcon = serverIcon;
    this.serverName = serverName;
    this.userDetails = userDetails;
    this.userIcon = userIcon;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderV11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so bind runs on the new root either way. The
    // parent, if given, only lends layout parameters.
    View root = inflater.inflate(R.layout.nav_header_v11, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderV11Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.server_icon;
      ImageView serverIcon = ViewBindings.findChildViewById(rootView, id);
      if (serverIcon == null) {
        break missingId;
      }

      id = R.id.server_name;
      TextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      // This is not a lookup: the root doubles as userDetails, so no id is recorded, and a
      // non-RelativeLayout root fails with ClassCastException instead.
      RelativeLayout userDetails = (RelativeLayout) rootView;

      id = R.id.user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new NavHeaderV11Binding((RelativeLayout) rootView, serverIcon, serverName, userDetails,
          userIcon, userName);
    }
    // Reached only through a break, with id holding the missing view's id. getResourceName turns
    // that id into the package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
