/*
 * Declares the data-binding type for the feedback bottom sheet layout, with seven public final
 * references to its child views that the protected constructor sets once, as
 * BottomSheetNotificationFeedbackBindingImpl does. Every static inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.bottom_sheet_notification_feedback, and both bind
 * overloads end in ViewDataBinding.bind with the same layout id. The shorter overloads only add
 * DataBindingUtil.getDefaultComponent() as the component.
 */
package com.calvodex.pushnotification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.calvodex.pushnotification.R;

public abstract class BottomSheetNotificationFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomSheetLayout;

  @NonNull
  public final MaterialCheckBox checkboxBusinessHrs;

  @NonNull
  public final MaterialCheckBox checkboxFrequent;

  @NonNull
  public final ImageButton closeFeedback;

  @NonNull
  public final TextView dontShowAgainTextView;

  @NonNull
  public final EditText editTextFeedback;

  @NonNull
  public final MaterialButton sendButton;

  /**
   * The local field count goes straight to ViewDataBinding, and the view arguments arrive already
   * resolved, so this class does no view lookups of its own.
   */
  protected BottomSheetNotificationFeedbackBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomSheetLayout, MaterialCheckBox checkboxBusinessHrs,
      MaterialCheckBox checkboxFrequent, ImageButton closeFeedback,
      TextView dontShowAgainTextView, EditText editTextFeedback, MaterialButton sendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetLayout = bottomSheetLayout;
    this.checkboxBusinessHrs = checkboxBusinessHrs;
    this.checkboxFrequent = checkboxFrequent;
    this.closeFeedback = closeFeedback;
    this.dontShowAgainTextView = dontShowAgainTextView;
    this.editTextFeedback = editTextFeedback;
    this.sendButton = sendButton;
  }

  @NonNull
  public static BottomSheetNotificationFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates to the four-argument form, filling in the default binding component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetNotificationFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout against parent, attaching it only when attachToParent is
    // true, and returns the binding created for it, typed through the explicit type argument.
    return ViewDataBinding.<BottomSheetNotificationFeedbackBinding>inflateInternal(inflater, R.layout.bottom_sheet_notification_feedback, parent, attachToParent, component);
  }

  @NonNull
  public static BottomSheetNotificationFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetNotificationFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false gives a detached root, so it gets no layout
    // parameters from a parent.
    return ViewDataBinding.<BottomSheetNotificationFeedbackBinding>inflateInternal(inflater, R.layout.bottom_sheet_notification_feedback, null, false, component);
  }

  public static BottomSheetNotificationFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetNotificationFeedbackBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the runtime returning the binding registered for this layout id.
    return (BottomSheetNotificationFeedbackBinding)bind(component, view, R.layout.bottom_sheet_notification_feedback);
  }
}
