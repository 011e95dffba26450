/*
 * Binds a more_list_row view tree to typed fields: two image views, one text view and the row
 * container. inflate builds the tree and passes it to bind. bind finds the three children, reuses
 * the root LinearLayout as recyclerItemLayout and returns the binding, or throws naming the first
 * child it could not find.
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

public final class MoreListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alarmsChoice;

  @NonNull
  public final ImageView listIcon;

  @NonNull
  public final TextView listText;

  @NonNull
  public final LinearLayout recyclerItemLayout;

  /**
   * recyclerItemLayout arrives as the same object as rootView, so both names refer to one view.
   */
  private MoreListRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView alarmsChoice,
      @NonNull ImageView listIcon, @NonNull TextView listText,
      @NonNull LinearLayout recyclerItemLayout) {
    this.rootView = rootView;
    this.alarmsChoice = alarmsChoice;
    this.listIcon = listIcon;
    this.listText = listText;
    this.recyclerItemLayout = recyclerItemLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the root comes back detached, with layout parameters from parent if
   * one was given; with it true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static MoreListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.more_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreListRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so if both alarms_choice and list_text are absent, the
      // exception names alarms_choice.
      id = R.id.alarms_choice;
      ImageView alarmsChoice = ViewBindings.findChildViewById(rootView, id);
      if (alarmsChoice == null) {
        break missingId;
      }

      id = R.id.list_icon;
      ImageView listIcon = ViewBindings.findChildViewById(rootView, id);
      if (listIcon == null) {
        break missingId;
      }

      id = R.id.list_text;
      TextView listText = ViewBindings.findChildViewById(rootView, id);
      if (listText == null) {
        break missingId;
      }

      LinearLayout recyclerItemLayout = (LinearLayout) rootView;

      return new MoreListRowBinding((LinearLayout) rootView, alarmsChoice, listIcon, listText,
          recyclerItemLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
