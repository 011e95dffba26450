/*
 * Binds layout_feedback, a form with name, email and comments inputs, each an AppCompatEditText
 * alongside a TextInputLayout, plus a send Button, a ScrollView and an inner RelativeLayout.
 * inflate produces the view tree and passes its root to bind, which looks up nine children by id
 * and casts the root for the tenth field, layoutFeedbackForm. The first missing id aborts binding
 * with a NullPointerException; otherwise every field is non-null. layoutFeedbackForm and getRoot()
 * refer to the same RelativeLayout.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.opm.R;

/**
 * Fields are set only by the private constructor, which bind calls after every lookup succeeded.
 */
@SuppressWarnings("ALL")
public final class LayoutFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bFeedbackSend;

  @NonNull
  public final AppCompatEditText etFeedbackComments;

  @NonNull
  public final AppCompatEditText etFeedbackEmail;

  @NonNull
  public final AppCompatEditText etFeedbackName;

  @NonNull
  public final RelativeLayout layoutEmailFeedback;

  /**
   * Not a separate child: bind assigns the root view here, so this is the same object getRoot()
   * returns.
   */
  @NonNull
  public final RelativeLayout layoutFeedbackForm;

  @NonNull
  public final ScrollView svFeedback;

  @NonNull
  public final TextInputLayout tilFeedbackComments;

  @NonNull
  public final TextInputLayout tilFeedbackEmail;

  @NonNull
  public final TextInputLayout tilFeedbackName;

  private LayoutFeedbackBinding(@NonNull RelativeLayout rootView, @NonNull Button bFeedbackSend,
      @NonNull AppCompatEditText etFeedbackComments, @NonNull AppCompatEditText etFeedbackEmail,
      @NonNull AppCompatEditText etFeedbackName, @NonNull RelativeLayout layoutEmailFeedback,
      @NonNull RelativeLayout layoutFeedbackForm, @NonNull ScrollView svFeedback,
      @NonNull TextInputLayout tilFeedbackComments, @NonNull TextInputLayout tilFeedbackEmail,
      @NonNull TextInputLayout tilFeedbackName) {
    this.rootView = rootView;
    this.bFeedbackSend = bFeedbackSend;
    this.etFeedbackComments = etFeedbackComments;
    this.etFeedbackEmail = etFeedbackEmail;
    this.etFeedbackName = etFeedbackName;
    this.layoutEmailFeedback = layoutEmailFeedback;
    this.layoutFeedbackForm = layoutFeedbackForm;
    this.svFeedback = svFeedback;
    this.tilFeedbackComments = tilFeedbackComments;
    this.tilFeedbackEmail = tilFeedbackEmail;
    this.tilFeedbackName = tilFeedbackName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; attachToParent triggers the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookup order is b_feedback_send, et_feedback_comments, et_feedback_email, et_feedback_name,
    // layout_email_feedback, sv_feedback, til_feedback_comments, til_feedback_email,
    // til_feedback_name; the error names whichever missing one comes first.
    missingId: {
      id = R.id.b_feedback_send;
      Button bFeedbackSend = ViewBindings.findChildViewById(rootView, id);
      if (bFeedbackSend == null) {
        break missingId;
      }

      id = R.id.et_feedback_comments;
      AppCompatEditText etFeedbackComments = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackComments == null) {
        break missingId;
      }

      id = R.id.et_feedback_email;
      AppCompatEditText etFeedbackEmail = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackEmail == null) {
        break missingId;
      }

      id = R.id.et_feedback_name;
      AppCompatEditText etFeedbackName = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackName == null) {
        break missingId;
      }

      id = R.id.layout_email_feedback;
      RelativeLayout layoutEmailFeedback = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmailFeedback == null) {
        break missingId;
      }

      // The root is taken by cast instead of an id search, so no break can happen here and id
      // still holds layout_email_feedback; a root that is not a RelativeLayout throws
      // ClassCastException.
      RelativeLayout layoutFeedbackForm = (RelativeLayout) rootView;

      id = R.id.sv_feedback;
      ScrollView svFeedback = ViewBindings.findChildViewById(rootView, id);
      if (svFeedback == null) {
        break missingId;
      }

      id = R.id.til_feedback_comments;
      TextInputLayout tilFeedbackComments = ViewBindings.findChildViewById(rootView, id);
      if (tilFeedbackComments == null) {
        break missingId;
      }

      id = R.id.til_feedback_email;
      TextInputLayout tilFeedbackEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilFeedbackEmail == null) {
        break missingId;
      }

      id = R.id.til_feedback_name;
      TextInputLayout tilFeedbackName = ViewBindings.findChildViewById(rootView, id);
      if (tilFeedbackName == null) {
        break missingId;
      }

      return new LayoutFeedbackBinding((RelativeLayout) rootView, bFeedbackSend, etFeedbackComments,
          etFeedbackEmail, etFeedbackName, layoutEmailFeedback, layoutFeedbackForm, svFeedback,
          tilFeedbackComments, tilFeedbackEmail, tilFeedbackName);
    }
    // For example, a layout without til_feedback_name yields a message ending in
    // package:id/til_feedback_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
