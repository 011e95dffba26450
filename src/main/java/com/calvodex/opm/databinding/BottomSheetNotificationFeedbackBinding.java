/*
 * Declares the data-binding holder for the bottom_sheet_notification_feedback layout, exposing its
 * two checkboxes, close and send buttons, feedback field and text view as final fields. Each
 * inflate and bind overload passes that layout id to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. The library then creates the concrete subclass, which fills these fields
 * through the protected constructor. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent, so the deprecated ones are needed only to supply an
 * explicit component.
 */
package com.calvodex.opm.databinding;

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
import com.calvodex.opm.R;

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
   * The concrete binding supplies views it has already located. This constructor only stores them
   * after the base class records the component, root and local field count.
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
    // When attachToParent is true, the inflated root is added to parent. parent also supplies the
    // root's layout params.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetNotificationFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // This returns the concrete subclass that the library creates for this layout id, already
    // holding its located views.
    return ViewDataBinding.<BottomSheetNotificationFeedbackBinding>inflateInternal(inflater, R.layout.bottom_sheet_notification_feedback, parent, attachToParent, bindingComponent);
  }

  @NonNull
  public static BottomSheetNotificationFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with the default component. The caller must add getRoot to a container
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetNotificationFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and no attach, the returned root is detached and gets no layout params
    // from a container.
    return ViewDataBinding.<BottomSheetNotificationFeedbackBinding>inflateInternal(inflater, R.layout.bottom_sheet_notification_feedback, null, false, bindingComponent);
  }

  @NonNull
  public static BottomSheetNotificationFeedbackBinding bind(@NonNull View view) {
    // Binds an existing view tree, such as one inflated elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetNotificationFeedbackBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast relies on the library returning the binding class registered for
    // bottom_sheet_notification_feedback.
    return (BottomSheetNotificationFeedbackBinding)bind(bindingComponent, view, R.layout.bottom_sheet_notification_feedback);
  }
}
