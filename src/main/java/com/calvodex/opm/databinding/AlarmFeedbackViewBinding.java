/*
 * Binds the alarm feedback layout to typed fields: a LinearLayout root with cancel and send
 * buttons, an icon area, an image, and a text input wrapper around an EditText. Both inflate
 * overloads end in bind, and bind can also be called on a root that was inflated elsewhere. bind
 * looks up six children in a fixed order and builds the object only when every one is found.
 * Otherwise it throws, naming the first absent ID. All fields are final and are set once by the
 * private constructor.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.opm.R;

public final class AlarmFeedbackViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelId;

  @NonNull
  public final LinearLayout circleIconLayout;

  @NonNull
  public final ImageView imageView36;

  @NonNull
  public final TextInputLayout outlinedTextInputLayout;

  @NonNull
  public final MaterialButton sendId;

  /**
   * Held apart from outlinedTextInputLayout, so callers can reach the inner EditText directly by
   * its own ID instead of through the wrapper.
   */
  @NonNull
  public final EditText userThoughtEditText;

  private AlarmFeedbackViewBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton cancelId,
      @NonNull LinearLayout circleIconLayout, @NonNull ImageView imageView36,
      @NonNull TextInputLayout outlinedTextInputLayout, @NonNull MaterialButton sendId,
      @NonNull EditText userThoughtEditText) {
    this.rootView = rootView;
    this.cancelId = cancelId;
    this.circleIconLayout = circleIconLayout;
    this.imageView36 = imageView36;
    this.outlinedTextInputLayout = outlinedTextInputLayout;
    this.sendId = sendId;
    this.userThoughtEditText = userThoughtEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmFeedbackViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmFeedbackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the check below, so the view is added at most once. If attachToParent is true,
    // parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.alarm_feedback_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmFeedbackViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view, leaving its ID in id.
    int id;
    missingId: {
      id = R.id.cancel_id;
      MaterialButton cancelId = ViewBindings.findChildViewById(rootView, id);
      if (cancelId == null) {
        break missingId;
      }

      id = R.id.circle_icon_layout;
      LinearLayout circleIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (circleIconLayout == null) {
        break missingId;
      }

      id = R.id.imageView36;
      ImageView imageView36 = ViewBindings.findChildViewById(rootView, id);
      if (imageView36 == null) {
        break missingId;
      }

      id = R.id.outlined_text_input_layout;
      TextInputLayout outlinedTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (outlinedTextInputLayout == null) {
        break missingId;
      }

      id = R.id.send_id;
      MaterialButton sendId = ViewBindings.findChildViewById(rootView, id);
      if (sendId == null) {
        break missingId;
      }

      id = R.id.user_thought_edit_text;
      EditText userThoughtEditText = ViewBindings.findChildViewById(rootView, id);
      if (userThoughtEditText == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast requires the root to be a
      // LinearLayout; any other view class throws ClassCastException here rather than the
      // missing-view message.
      return new AlarmFeedbackViewBinding((LinearLayout) rootView, cancelId, circleIconLayout,
          imageView36, outlinedTextInputLayout, sendId, userThoughtEditText);
    }
    // For example, if circle_icon_layout is absent, id still holds R.id.circle_icon_layout from
    // the step before the break. The message then ends with that entry's full name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
