/*
 * Holds typed references to the user-details layout's root and its three text views. Both inflate
 * overloads inflate the layout and pass the root to bind, which looks up each child by id and
 * fills the final fields through the private constructor. bind also accepts an already-inflated
 * view.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextView;

public final class LayoutUserDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoTextView loggedText;

  @NonNull
  public final RobotoTextView serverName;

  /**
   * This is the same object as rootView, because bind casts the root itself rather than finding a
   * child.
   */
  @NonNull
  public final RelativeLayout userDetails;

  @NonNull
  public final RobotoTextView userName;

  private LayoutUserDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull RobotoTextView loggedText, @NonNull RobotoTextView serverName,
      @NonNull RelativeLayout userDetails, @NonNull RobotoTextView userName) {
    this.rootView = rootView;
    this.loggedText = loggedText;
    this.serverName = serverName;
    this.userDetails = userDetails;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here and attaching happens below, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_user_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so breaking out leaves it naming the first missing view, which
    // the code after the block reports by resource name.
    missingId: {
      id = R.id.logged_text;
      RobotoTextView loggedText = ViewBindings.findChildViewById(rootView, id);
      if (loggedText == null) {
        break missingId;
      }

      id = R.id.server_name;
      RobotoTextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException instead of the
      // missing-view error.
      RelativeLayout userDetails = (RelativeLayout) rootView;

      id = R.id.user_name;
      RobotoTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new LayoutUserDetailsBinding((RelativeLayout) rootView, loggedText, serverName,
          userDetails, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
