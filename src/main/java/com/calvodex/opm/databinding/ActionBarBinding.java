/*
 * Binds an action-bar layout whose root is a RelativeLayout, exposing each of its child views as a
 * typed, non-null field. Both inflate overloads inflate the layout and then hand its root to bind,
 * which looks up every child by resource id and passes the results to the private constructor. If
 * any lookup fails, bind throws instead of returning a partly filled binding, so a caller that
 * gets an instance can use every field without null checks.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;
import com.calvodex.opm.android.views.VarelaRegularTextView;

public final class ActionBarBinding implements ViewBinding {
  /**
   * Same object as actionlayout, since bind passes the cast root for both; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by id: bind takes it from the root view itself, so it never triggers the
   * missing-view error.
   */
  @NonNull
  public final RelativeLayout actionlayout;

  @NonNull
  public final ImageView announcementUi;

  @NonNull
  public final ComposeView composeContainer;

  @NonNull
  public final ImageView dropDown;

  @NonNull
  public final VarelaRegularTextView edit;

  @NonNull
  public final TextView newLabelProbe;

  @NonNull
  public final ImageView probeIconRight;

  @NonNull
  public final LinearLayout probeLayout;

  @NonNull
  public final ImageView searchActivity;

  @NonNull
  public final RobotoFontTextView selectedProbe;

  @NonNull
  public final RobotoFontTextView title;

  private ActionBarBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout actionlayout,
      @NonNull ImageView announcementUi, @NonNull ComposeView composeContainer,
      @NonNull ImageView dropDown, @NonNull VarelaRegularTextView edit,
      @NonNull TextView newLabelProbe, @NonNull ImageView probeIconRight,
      @NonNull LinearLayout probeLayout, @NonNull ImageView searchActivity,
      @NonNull RobotoFontTextView selectedProbe, @NonNull RobotoFontTextView title) {
    this.rootView = rootView;
    this.actionlayout = actionlayout;
    this.announcementUi = announcementUi;
    this.composeContainer = composeContainer;
    this.dropDown = dropDown;
    this.edit = edit;
    this.newLabelProbe = newLabelProbe;
    this.probeIconRight = probeIconRight;
    this.probeLayout = probeLayout;
    this.searchActivity = searchActivity;
    this.selectedProbe = selectedProbe;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no ViewGroup to build LayoutParams from, so layout attributes
   * on the root element are not applied.
   */
  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply LayoutParams, while the add
    // below stays explicit, so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.action_bar, parent, false);
    // Callers must pass a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the throw below; only a run where every view
    // is found reaches the return.
    missingId: {
      // Throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout actionlayout = (RelativeLayout) rootView;

      id = R.id.announcement_ui;
      ImageView announcementUi = ViewBindings.findChildViewById(rootView, id);
      if (announcementUi == null) {
        break missingId;
      }

      id = R.id.composeContainer;
      ComposeView composeContainer = ViewBindings.findChildViewById(rootView, id);
      if (composeContainer == null) {
        break missingId;
      }

      id = R.id.dropDown;
      ImageView dropDown = ViewBindings.findChildViewById(rootView, id);
      if (dropDown == null) {
        break missingId;
      }

      id = R.id.edit;
      VarelaRegularTextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.newLabelProbe;
      TextView newLabelProbe = ViewBindings.findChildViewById(rootView, id);
      if (newLabelProbe == null) {
        break missingId;
      }

      id = R.id.probeIconRight;
      ImageView probeIconRight = ViewBindings.findChildViewById(rootView, id);
      if (probeIconRight == null) {
        break missingId;
      }

      id = R.id.probeLayout;
      LinearLayout probeLayout = ViewBindings.findChildViewById(rootView, id);
      if (probeLayout == null) {
        break missingId;
      }

      id = R.id.searchActivity;
      ImageView searchActivity = ViewBindings.findChildViewById(rootView, id);
      if (searchActivity == null) {
        break missingId;
      }

      id = R.id.selectedProbe;
      RobotoFontTextView selectedProbe = ViewBindings.findChildViewById(rootView, id);
      if (selectedProbe == null) {
        break missingId;
      }

      id = R.id.title;
      RobotoFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActionBarBinding((RelativeLayout) rootView, actionlayout, announcementUi,
          composeContainer, dropDown, edit, newLabelProbe, probeIconRight, probeLayout,
          searchActivity, selectedProbe, title);
    }
    // id still holds the failing lookup, so a missing dropDown yields "Missing required view with
    // ID: <package>:id/dropDown"; lookups after the first failure are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
