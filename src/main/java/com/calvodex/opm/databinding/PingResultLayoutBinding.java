/*
 * Holds typed references to the views of the ping result layout: ten title and ten data text
 * views, two header texts, an action text, a guideline and the constraint root. inflate turns the
 * layout resource into a view tree and hands its root to bind. bind checks each required id in
 * turn and either builds the binding or throws a NullPointerException naming the first id it could
 * not find. The same root object is reachable both through getRoot() and through the
 * pingResultView field.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class PingResultLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The data and title fields are declared in lexical order of their ids, so the view with id
   * data10 sits right after data1 rather than after data9. The constructor takes them in that same
   * order.
   */
  @NonNull
  public final RobotoFontTextView data1;

  @NonNull
  public final RobotoFontTextView data10;

  @NonNull
  public final RobotoFontTextView data2;

  @NonNull
  public final RobotoFontTextView data3;

  @NonNull
  public final RobotoFontTextView data4;

  @NonNull
  public final RobotoFontTextView data5;

  @NonNull
  public final RobotoFontTextView data6;

  @NonNull
  public final RobotoFontTextView data7;

  @NonNull
  public final RobotoFontTextView data8;

  @NonNull
  public final RobotoFontTextView data9;

  /**
   * The guideline is checked for presence like the text views, so a layout without it fails
   * binding even though no text depends on it here.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * This is not a separate child; bind fills it by casting the root, so it is always the same
   * object that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout pingResultView;

  @NonNull
  public final RobotoFontTextView pingaction;

  @NonNull
  public final RobotoFontTextView pingheader1;

  @NonNull
  public final RobotoFontTextView pingheader2;

  @NonNull
  public final RobotoFontTextView title1;

  @NonNull
  public final RobotoFontTextView title10;

  @NonNull
  public final RobotoFontTextView title2;

  @NonNull
  public final RobotoFontTextView title3;

  @NonNull
  public final RobotoFontTextView title4;

  @NonNull
  public final RobotoFontTextView title5;

  @NonNull
  public final RobotoFontTextView title6;

  @NonNull
  public final RobotoFontTextView title7;

  @NonNull
  public final RobotoFontTextView title8;

  @NonNull
  public final RobotoFontTextView title9;

  /**
   * The parameters are positional, and twenty-two of them share the type RobotoFontTextView.
   * Passing them in any order other than the lexical one used by bind would compile and silently
   * swap views, for example putting the data2 view into data10.
   */
  private PingResultLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RobotoFontTextView data1, @NonNull RobotoFontTextView data10,
      @NonNull RobotoFontTextView data2, @NonNull RobotoFontTextView data3,
      @NonNull RobotoFontTextView data4, @NonNull RobotoFontTextView data5,
      @NonNull RobotoFontTextView data6, @NonNull RobotoFontTextView data7,
      @NonNull RobotoFontTextView data8, @NonNull RobotoFontTextView data9,
      @NonNull Guideline guideline, @NonNull ConstraintLayout pingResultView,
      @NonNull RobotoFontTextView pingaction, @NonNull RobotoFontTextView pingheader1,
      @NonNull RobotoFontTextView pingheader2, @NonNull RobotoFontTextView title1,
      @NonNull RobotoFontTextView title10, @NonNull RobotoFontTextView title2,
      @NonNull RobotoFontTextView title3, @NonNull RobotoFontTextView title4,
      @NonNull RobotoFontTextView title5, @NonNull RobotoFontTextView title6,
      @NonNull RobotoFontTextView title7, @NonNull RobotoFontTextView title8,
      @NonNull RobotoFontTextView title9) {
    this.rootView = rootView;
    this.data1 = data1;
    this.data10 = data10;
    this.data2 = data2;
    this.data3 = data3;
    this.data4 = data4;
    this.data5 = data5;
    this.data6 = data6;
    this.data7 = data7;
    this.data8 = data8;
    this.data9 = data9;
    this.guideline = guideline;
    this.pingResultView = pingResultView;
    this.pingaction = pingaction;
    this.pingheader1 = pingheader1;
    this.pingheader2 = pingheader2;
    this.title1 = title1;
    this.title10 = title10;
    this.title2 = title2;
    this.title3 = title3;
    this.title4 = title4;
    this.title5 = title5;
    this.title6 = title6;
    this.title7 = title7;
    this.title8 = title8;
    this.title9 = title9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PingResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and leaves attaching the returned root to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PingResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so parent, when given, only supplies layout
    // params. The addView below attaches it, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ping_result_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PingResultLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before every lookup, so a break leaves it holding the resource that was not
    // found. For example, if both data3 and title1 are absent, the checks stop at data3 and the
    // message names data3, because data ids are checked before title ids.
    missingId: {
      id = R.id.data1;
      // findChildViewById searches below rootView, so a view whose id matches only the root itself
      // would not be found here; the root's own reference is taken by cast further down.
      RobotoFontTextView data1 = ViewBindings.findChildViewById(rootView, id);
      if (data1 == null) {
        break missingId;
      }

      id = R.id.data10;
      RobotoFontTextView data10 = ViewBindings.findChildViewById(rootView, id);
      if (data10 == null) {
        break missingId;
      }

      id = R.id.data2;
      RobotoFontTextView data2 = ViewBindings.findChildViewById(rootView, id);
      if (data2 == null) {
        break missingId;
      }

      id = R.id.data3;
      RobotoFontTextView data3 = ViewBindings.findChildViewById(rootView, id);
      if (data3 == null) {
        break missingId;
      }

      id = R.id.data4;
      RobotoFontTextView data4 = ViewBindings.findChildViewById(rootView, id);
      if (data4 == null) {
        break missingId;
      }

      id = R.id.data5;
      RobotoFontTextView data5 = ViewBindings.findChildViewById(rootView, id);
      if (data5 == null) {
        break missingId;
      }

      id = R.id.data6;
      RobotoFontTextView data6 = ViewBindings.findChildViewById(rootView, id);
      if (data6 == null) {
        break missingId;
      }

      id = R.id.data7;
      RobotoFontTextView data7 = ViewBindings.findChildViewById(rootView, id);
      if (data7 == null) {
        break missingId;
      }

      id = R.id.data8;
      RobotoFontTextView data8 = ViewBindings.findChildViewById(rootView, id);
      if (data8 == null) {
        break missingId;
      }

      id = R.id.data9;
      RobotoFontTextView data9 = ViewBindings.findChildViewById(rootView, id);
      if (data9 == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // No id lookup is made for this view, so it can never be the reported missing id. If
      // rootView is not a ConstraintLayout, this cast throws ClassCastException, and it does so
      // only after data1 through data9, data10 and guideline were all found.
      ConstraintLayout pingResultView = (ConstraintLayout) rootView;

      id = R.id.pingaction;
      RobotoFontTextView pingaction = ViewBindings.findChildViewById(rootView, id);
      if (pingaction == null) {
        break missingId;
      }

      id = R.id.pingheader1;
      RobotoFontTextView pingheader1 = ViewBindings.findChildViewById(rootView, id);
      if (pingheader1 == null) {
        break missingId;
      }

      id = R.id.pingheader2;
      RobotoFontTextView pingheader2 = ViewBindings.findChildViewById(rootView, id);
      if (pingheader2 == null) {
        break missingId;
      }

      id = R.id.title1;
      RobotoFontTextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title10;
      RobotoFontTextView title10 = ViewBindings.findChildViewById(rootView, id);
      if (title10 == null) {
        break missingId;
      }

      id = R.id.title2;
      RobotoFontTextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title3;
      RobotoFontTextView title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      id = R.id.title4;
      RobotoFontTextView title4 = ViewBindings.findChildViewById(rootView, id);
      if (title4 == null) {
        break missingId;
      }

      id = R.id.title5;
      RobotoFontTextView title5 = ViewBindings.findChildViewById(rootView, id);
      if (title5 == null) {
        break missingId;
      }

      id = R.id.title6;
      RobotoFontTextView title6 = ViewBindings.findChildViewById(rootView, id);
      if (title6 == null) {
        break missingId;
      }

      id = R.id.title7;
      RobotoFontTextView title7 = ViewBindings.findChildViewById(rootView, id);
      if (title7 == null) {
        break missingId;
      }

      id = R.id.title8;
      RobotoFontTextView title8 = ViewBindings.findChildViewById(rootView, id);
      if (title8 == null) {
        break missingId;
      }

      id = R.id.title9;
      RobotoFontTextView title9 = ViewBindings.findChildViewById(rootView, id);
      if (title9 == null) {
        break missingId;
      }

      // Reaching this line means all twenty-five looked-up views were found, so every field of the
      // new binding is non-null, matching the NonNull annotations.
      return new PingResultLayoutBinding((ConstraintLayout) rootView, data1, data10, data2, data3,
          data4, data5, data6, data7, data8, data9, guideline, pingResultView, pingaction,
          pingheader1, pingheader2, title1, title10, title2, title3, title4, title5, title6,
          title7, title8, title9);
    }
    // getResourceName turns the numeric id left by the failed step into its resource name for the
    // message, so the error names the view rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
