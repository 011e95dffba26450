/*
 * Binds the message_layout view tree. inflate builds it from the resource, and bind checks that
 * the single required message text view exists before returning an object that exposes it
 * alongside the root container.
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
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class MessageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoFontTextView message;

  @NonNull
  public final LinearLayout messageView;

  private MessageLayoutBinding(@NonNull LinearLayout rootView, @NonNull RobotoFontTextView message,
      @NonNull LinearLayout messageView) {
    this.rootView = rootView;
    this.message = message;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below rather than by the inflater, and a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.message_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message;
      RobotoFontTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root itself is exposed under a second name, so messageView and getRoot refer to the
      // same LinearLayout; only the message child is searched for.
      LinearLayout messageView = (LinearLayout) rootView;

      return new MessageLayoutBinding((LinearLayout) rootView, message, messageView);
    }
    // Only the message lookup can break out of the block, so this exception always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
