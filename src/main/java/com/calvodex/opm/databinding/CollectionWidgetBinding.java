/*
 * Binds the collection_widget layout: a RelativeLayout root, exposed as fullLayout, holding four
 * Alarms buttons, a No_Login text, app image and refresh images, several LinearLayout sections, a
 * second TextView and a progress bar. inflate creates the tree and defers to bind, which collects
 * each child by id and builds the binding only when all are present. Every field is final and
 * non-null once construction succeeds. Code reading the widget's views can therefore skip null
 * checks, but it must get a new binding for a new tree.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class CollectionWidgetBinding implements ViewBinding {
  /**
   * This is the same object as fullLayout, and getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button Alarms;

  @NonNull
  public final Button Alarms1;

  @NonNull
  public final Button Alarms2;

  @NonNull
  public final Button Alarms3;

  @NonNull
  public final TextView NoLogin;

  @NonNull
  public final ImageView appImage;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout fourLayout;

  /**
   * fullLayout is not looked up by id; bind assigns the root itself.
   */
  @NonNull
  public final RelativeLayout fullLayout;

  @NonNull
  public final LinearLayout oneLayout;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final LinearLayout successLayout;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final LinearLayout threeLayout;

  @NonNull
  public final LinearLayout twoLayout;

  @NonNull
  public final ProgressBar widgetProgressBar;

  /**
   * The constructor is private, so every instance comes through bind, which passes only views it
   * has found.
   */
  private CollectionWidgetBinding(@NonNull RelativeLayout rootView, @NonNull Button Alarms,
      @NonNull Button Alarms1, @NonNull Button Alarms2, @NonNull Button Alarms3,
      @NonNull TextView NoLogin, @NonNull ImageView appImage, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout fourLayout, @NonNull RelativeLayout fullLayout,
      @NonNull LinearLayout oneLayout, @NonNull ImageView refresh,
      @NonNull LinearLayout successLayout, @NonNull TextView textView2,
      @NonNull LinearLayout threeLayout, @NonNull LinearLayout twoLayout,
      @NonNull ProgressBar widgetProgressBar) {
    this.rootView = rootView;
    this.Alarms = Alarms;
    this.Alarms1 = Alarms1;
    this.Alarms2 = Alarms2;
    this.Alarms3 = Alarms3;
    this.NoLogin = NoLogin;
    this.appImage = appImage;
    this.firstLayout = firstLayout;
    this.fourLayout = fourLayout;
    this.fullLayout = fullLayout;
    this.oneLayout = oneLayout;
    this.refresh = refresh;
    this.successLayout = successLayout;
    this.textView2 = textView2;
    this.threeLayout = threeLayout;
    this.twoLayout = twoLayout;
    this.widgetProgressBar = widgetProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectionWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here rather than by the inflater. A true attachToParent with a null parent
    // throws a NullPointerException from addView.
    View root = inflater.inflate(R.layout.collection_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns the result of bind, so a layout missing any required child fails here rather than
    // later on field access.
    return bind(root);
  }

  @NonNull
  public static CollectionWidgetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // All fifteen child views are required. Lookups run in this order and stop at the first
    // missing id, whose resource name goes into the NullPointerException, e.g.
    // "com.calvodex.opm:id/No_Login".
    missingId: {
      id = R.id.Alarms;
      Button Alarms = ViewBindings.findChildViewById(rootView, id);
      if (Alarms == null) {
        break missingId;
      }

      id = R.id.Alarms1;
      Button Alarms1 = ViewBindings.findChildViewById(rootView, id);
      if (Alarms1 == null) {
        break missingId;
      }

      id = R.id.Alarms2;
      Button Alarms2 = ViewBindings.findChildViewById(rootView, id);
      if (Alarms2 == null) {
        break missingId;
      }

      id = R.id.Alarms3;
      Button Alarms3 = ViewBindings.findChildViewById(rootView, id);
      if (Alarms3 == null) {
        break missingId;
      }

      id = R.id.No_Login;
      TextView NoLogin = ViewBindings.findChildViewById(rootView, id);
      if (NoLogin == null) {
        break missingId;
      }

      id = R.id.app_image;
      ImageView appImage = ViewBindings.findChildViewById(rootView, id);
      if (appImage == null) {
        break missingId;
      }

      id = R.id.first_Layout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.four_layout;
      LinearLayout fourLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourLayout == null) {
        break missingId;
      }

      // The root is taken as fullLayout without a lookup. A root of another type throws
      // ClassCastException here, after the eight lookups above have already succeeded.
      RelativeLayout fullLayout = (RelativeLayout) rootView;

      id = R.id.one_layout;
      LinearLayout oneLayout = ViewBindings.findChildViewById(rootView, id);
      if (oneLayout == null) {
        break missingId;
      }

      id = R.id.refresh;
      ImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.success_layout;
      LinearLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.three_layout;
      LinearLayout threeLayout = ViewBindings.findChildViewById(rootView, id);
      if (threeLayout == null) {
        break missingId;
      }

      id = R.id.two_layout;
      LinearLayout twoLayout = ViewBindings.findChildViewById(rootView, id);
      if (twoLayout == null) {
        break missingId;
      }

      id = R.id.widget_progressBar;
      ProgressBar widgetProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (widgetProgressBar == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Swapping two same-typed
      // views, such as Alarms1 and Alarms2, would still compile but would bind the wrong buttons.
      return new CollectionWidgetBinding((RelativeLayout) rootView, Alarms, Alarms1, Alarms2,
          Alarms3, NoLogin, appImage, firstLayout, fourLayout, fullLayout, oneLayout, refresh,
          successLayout, textView2, threeLayout, twoLayout, widgetProgressBar);
    }
    // id holds the id assigned just before the break, which is the missing view, because each
    // lookup sets id before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
