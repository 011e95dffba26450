/*
 * Gives typed access to the views of the layout_alarm_list_preview card, whose root is a CardView.
 * inflate builds the tree, optionally adds it to a parent, and passes it to bind. bind looks up
 * seven children by id and either calls the private constructor or throws naming the first id it
 * could not find. The acardView field is not looked up at all, since the card is the root itself.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.CustomFontTextView;

public final class LayoutAlarmListPreviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView: bind takes it from the root by cast, not by id.
   */
  @NonNull
  public final CardView acardView;

  @NonNull
  public final CustomFontTextView alarmMessage;

  @NonNull
  public final LinearLayout fourlayout;

  @NonNull
  public final CustomFontTextView fourtext;

  @NonNull
  public final LinearLayout onelayout;

  @NonNull
  public final CustomFontTextView onetext;

  @NonNull
  public final View statusColor;

  @NonNull
  public final LinearLayout textC;

  private LayoutAlarmListPreviewBinding(@NonNull CardView rootView,
      @NonNull CardView acardView, @NonNull CustomFontTextView alarmMessage,
      @NonNull LinearLayout fourlayout, @NonNull CustomFontTextView fourtext,
      @NonNull LinearLayout onelayout, @NonNull CustomFontTextView onetext,
      @NonNull View statusColor, @NonNull LinearLayout textC) {
    this.rootView = rootView;
    this.acardView = acardView;
    this.alarmMessage = alarmMessage;
    this.fourlayout = fourlayout;
    this.fourtext = fourtext;
    this.onelayout = onelayout;
    this.onetext = onetext;
    this.statusColor = statusColor;
    this.textC = textC;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlarmListPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlarmListPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching is done by addView below, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_alarm_list_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in the order alarm_message, fourlayout, fourtext, onelayout, onetext,
   * status_color, text_c; if both fourtext and text_c were absent, the message names fourtext.
   */
  @NonNull
  public static LayoutAlarmListPreviewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a CardView throws ClassCastException before
      // a single id is checked.
      CardView acardView = (CardView) rootView;

      id = R.id.alarm_message;
      CustomFontTextView alarmMessage = ViewBindings.findChildViewById(rootView, id);
      if (alarmMessage == null) {
        break missingId;
      }

      id = R.id.fourlayout;
      LinearLayout fourlayout = ViewBindings.findChildViewById(rootView, id);
      if (fourlayout == null) {
        break missingId;
      }

      id = R.id.fourtext;
      CustomFontTextView fourtext = ViewBindings.findChildViewById(rootView, id);
      if (fourtext == null) {
        break missingId;
      }

      id = R.id.onelayout;
      LinearLayout onelayout = ViewBindings.findChildViewById(rootView, id);
      if (onelayout == null) {
        break missingId;
      }

      id = R.id.onetext;
      CustomFontTextView onetext = ViewBindings.findChildViewById(rootView, id);
      if (onetext == null) {
        break missingId;
      }

      id = R.id.status_color;
      View statusColor = ViewBindings.findChildViewById(rootView, id);
      if (statusColor == null) {
        break missingId;
      }

      id = R.id.text_c;
      LinearLayout textC = ViewBindings.findChildViewById(rootView, id);
      if (textC == null) {
        break missingId;
      }

      return new LayoutAlarmListPreviewBinding((CardView) rootView, acardView, alarmMessage,
          fourlayout, fourtext, onelayout, onetext, statusColor, textC);
    }
    // id still holds the last id tried, which is the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
