/*
 * Gives typed access to the views of one alarm list row built from the layout_alarm_list_expand
 * resource, whose root is a SwipeRevealLayout. Both inflate methods end in bind, and bind may also
 * be called on a view tree inflated elsewhere. bind looks up each required child by id and only
 * then calls the private constructor with all of them. Every field is final and set once, so a
 * binding keeps the views found at bind time. A missing child makes bind throw rather than return
 * a partly filled binding.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

/**
 * Each public field is one child of the row, reachable without a findViewById call; rootView stays
 * private and is exposed through getRoot, the method the ViewBinding interface asks for.
 */
public final class LayoutAlarmListExpandBinding implements ViewBinding {
  /**
   * Top of the row; bind stores this same object in swipeLayout as well, so the two fields always
   * refer to one view.
   */
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final LinearLayout acardView;

  @NonNull
  public final RobotoFontTextView ackText;

  @NonNull
  public final RobotoFontTextView alarmMessage;

  @NonNull
  public final FrameLayout backLayout;

  @NonNull
  public final TextView clearText;

  @NonNull
  public final RobotoFontTextView fourtext;

  @NonNull
  public final FrameLayout frontLayout;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final LinearLayout onelayout;

  @NonNull
  public final RobotoFontTextView onetext;

  @NonNull
  public final TextView pingText;

  @NonNull
  public final RobotoFontTextView probeName;

  @NonNull
  public final CheckBox selectedCheckbox;

  /**
   * Declared as plain View, so any view class at status_color passes the lookup, unlike the fields
   * typed to a subclass.
   */
  @NonNull
  public final View statusColor;

  /**
   * The five ImageButton fields swipeAck, swipeAddNote, swipeClear, swipeMore and swipePing each
   * have a LinearLayout field with the same name plus Layout; the pairing is by name only, and
   * nothing in this class ties them together.
   */
  @NonNull
  public final ImageButton swipeAck;

  @NonNull
  public final LinearLayout swipeAckLayout;

  @NonNull
  public final TextView swipeAckText;

  @NonNull
  public final ImageButton swipeAddNote;

  @NonNull
  public final LinearLayout swipeAddNoteLayout;

  @NonNull
  public final TextView swipeAddNoteText;

  @NonNull
  public final ImageButton swipeClear;

  @NonNull
  public final LinearLayout swipeClearLayout;

  /**
   * Not found by id: bind fills it with the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final SwipeRevealLayout swipeLayout;

  @NonNull
  public final ImageButton swipeMore;

  @NonNull
  public final LinearLayout swipeMoreLayout;

  @NonNull
  public final ImageButton swipePing;

  @NonNull
  public final LinearLayout swipePingLayout;

  @NonNull
  public final LinearLayout textC;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null; the constructor just stores the references and checks nothing itself.
   */
  private LayoutAlarmListExpandBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull LinearLayout acardView, @NonNull RobotoFontTextView ackText,
      @NonNull RobotoFontTextView alarmMessage, @NonNull FrameLayout backLayout,
      @NonNull TextView clearText, @NonNull RobotoFontTextView fourtext,
      @NonNull FrameLayout frontLayout, @NonNull TextView moreText, @NonNull LinearLayout onelayout,
      @NonNull RobotoFontTextView onetext, @NonNull TextView pingText,
      @NonNull RobotoFontTextView probeName, @NonNull CheckBox selectedCheckbox,
      @NonNull View statusColor, @NonNull ImageButton swipeAck,
      @NonNull LinearLayout swipeAckLayout, @NonNull TextView swipeAckText,
      @NonNull ImageButton swipeAddNote, @NonNull LinearLayout swipeAddNoteLayout,
      @NonNull TextView swipeAddNoteText, @NonNull ImageButton swipeClear,
      @NonNull LinearLayout swipeClearLayout, @NonNull SwipeRevealLayout swipeLayout,
      @NonNull ImageButton swipeMore, @NonNull LinearLayout swipeMoreLayout,
      @NonNull ImageButton swipePing, @NonNull LinearLayout swipePingLayout,
      @NonNull LinearLayout textC) {
    this.rootView = rootView;
    this.acardView = acardView;
    this.ackText = ackText;
    this.alarmMessage = alarmMessage;
    this.backLayout = backLayout;
    this.clearText = clearText;
    this.fourtext = fourtext;
    this.frontLayout = frontLayout;
    this.moreText = moreText;
    this.onelayout = onelayout;
    this.onetext = onetext;
    this.pingText = pingText;
    this.probeName = probeName;
    this.selectedCheckbox = selectedCheckbox;
    this.statusColor = statusColor;
    this.swipeAck = swipeAck;
    this.swipeAckLayout = swipeAckLayout;
    this.swipeAckText = swipeAckText;
    this.swipeAddNote = swipeAddNote;
    this.swipeAddNoteLayout = swipeAddNoteLayout;
    this.swipeAddNoteText = swipeAddNoteText;
    this.swipeClear = swipeClear;
    this.swipeClearLayout = swipeClearLayout;
    this.swipeLayout = swipeLayout;
    this.swipeMore = swipeMore;
    this.swipeMoreLayout = swipeMoreLayout;
    this.swipePing = swipePing;
    this.swipePingLayout = swipePingLayout;
    this.textC = textC;
  }

  /**
   * Narrows the interface's View return type to SwipeRevealLayout so callers need no cast.
   */
  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; prefer the three-argument form when the parent is known.
   */
  @NonNull
  public static LayoutAlarmListExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since parent.addView is then called on
   * it directly.
   */
  @NonNull
  public static LayoutAlarmListExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can make layout params that suit it; attaching is
    // always left to the addView call below, which keeps the returned view the row itself rather
    // than parent.
    View root = inflater.inflate(R.layout.layout_alarm_list_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching comes before bind, so a row missing a child has already been added to parent when
    // bind throws.
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and returns a binding only when all are present;
   * the id reported is the first one missing in that order. For example, if ack_text and
   * probe_name were both absent, ack_text is checked first and is the only name in the message. A
   * child whose class differs from its local variable's type fails with ClassCastException
   * instead.
   */
  @NonNull
  public static LayoutAlarmListExpandBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.acard_view;
      // findChildViewById returns null when no view under rootView has this id; each null check
      // below turns that into a break.
      LinearLayout acardView = ViewBindings.findChildViewById(rootView, id);
      if (acardView == null) {
        break missingId;
      }

      id = R.id.ack_text;
      RobotoFontTextView ackText = ViewBindings.findChildViewById(rootView, id);
      if (ackText == null) {
        break missingId;
      }

      id = R.id.alarm_message;
      RobotoFontTextView alarmMessage = ViewBindings.findChildViewById(rootView, id);
      if (alarmMessage == null) {
        break missingId;
      }

      id = R.id.back_layout;
      FrameLayout backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.clear_text;
      TextView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.fourtext;
      RobotoFontTextView fourtext = ViewBindings.findChildViewById(rootView, id);
      if (fourtext == null) {
        break missingId;
      }

      id = R.id.front_layout;
      FrameLayout frontLayout = ViewBindings.findChildViewById(rootView, id);
      if (frontLayout == null) {
        break missingId;
      }

      id = R.id.more_text;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.onelayout;
      LinearLayout onelayout = ViewBindings.findChildViewById(rootView, id);
      if (onelayout == null) {
        break missingId;
      }

      id = R.id.onetext;
      RobotoFontTextView onetext = ViewBindings.findChildViewById(rootView, id);
      if (onetext == null) {
        break missingId;
      }

      id = R.id.ping_text;
      TextView pingText = ViewBindings.findChildViewById(rootView, id);
      if (pingText == null) {
        break missingId;
      }

      id = R.id.probe_name;
      RobotoFontTextView probeName = ViewBindings.findChildViewById(rootView, id);
      if (probeName == null) {
        break missingId;
      }

      id = R.id.selected_checkbox;
      CheckBox selectedCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (selectedCheckbox == null) {
        break missingId;
      }

      id = R.id.status_color;
      View statusColor = ViewBindings.findChildViewById(rootView, id);
      if (statusColor == null) {
        break missingId;
      }

      id = R.id.swipe_ack;
      ImageButton swipeAck = ViewBindings.findChildViewById(rootView, id);
      if (swipeAck == null) {
        break missingId;
      }

      id = R.id.swipe_ack_layout;
      LinearLayout swipeAckLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeAckLayout == null) {
        break missingId;
      }

      id = R.id.swipe_ack_text;
      TextView swipeAckText = ViewBindings.findChildViewById(rootView, id);
      if (swipeAckText == null) {
        break missingId;
      }

      id = R.id.swipe_addNote;
      ImageButton swipeAddNote = ViewBindings.findChildViewById(rootView, id);
      if (swipeAddNote == null) {
        break missingId;
      }

      id = R.id.swipe_addNote_layout;
      LinearLayout swipeAddNoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeAddNoteLayout == null) {
        break missingId;
      }

      id = R.id.swipe_addNote_text;
      TextView swipeAddNoteText = ViewBindings.findChildViewById(rootView, id);
      if (swipeAddNoteText == null) {
        break missingId;
      }

      id = R.id.swipe_clear;
      ImageButton swipeClear = ViewBindings.findChildViewById(rootView, id);
      if (swipeClear == null) {
        break missingId;
      }

      id = R.id.swipe_clear_layout;
      LinearLayout swipeClearLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeClearLayout == null) {
        break missingId;
      }

      // The root is cast instead of searched for, so a root of another class throws
      // ClassCastException here, after the lookups above have already run and before the rest.
      SwipeRevealLayout swipeLayout = (SwipeRevealLayout) rootView;

      id = R.id.swipe_more;
      ImageButton swipeMore = ViewBindings.findChildViewById(rootView, id);
      if (swipeMore == null) {
        break missingId;
      }

      id = R.id.swipe_more_layout;
      LinearLayout swipeMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeMoreLayout == null) {
        break missingId;
      }

      id = R.id.swipe_ping;
      ImageButton swipePing = ViewBindings.findChildViewById(rootView, id);
      if (swipePing == null) {
        break missingId;
      }

      id = R.id.swipe_ping_layout;
      LinearLayout swipePingLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipePingLayout == null) {
        break missingId;
      }

      id = R.id.text_c;
      LinearLayout textC = ViewBindings.findChildViewById(rootView, id);
      if (textC == null) {
        break missingId;
      }

      // rootView is cast again for the constructor; it is the same object already held in
      // swipeLayout.
      return new LayoutAlarmListExpandBinding((SwipeRevealLayout) rootView, acardView, ackText,
          alarmMessage, backLayout, clearText, fourtext, frontLayout, moreText, onelayout, onetext,
          pingText, probeName, selectedCheckbox, statusColor, swipeAck, swipeAckLayout, swipeAckText,
          swipeAddNote, swipeAddNoteLayout, swipeAddNoteText, swipeClear, swipeClearLayout,
          swipeLayout, swipeMore, swipeMoreLayout, swipePing, swipePingLayout, textC);
    }
    // Reached only through a break; getResourceName turns the kept id into its full name in the
    // package:type/entry form, and itself throws Resources.NotFoundException if the id has no
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // The type is NullPointerException although nothing null is dereferenced; code that wants to
    // handle a layout lacking a required child must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
