/*
 * Binds the add_edit_notes_dialog layout, whose ConstraintLayout root holds a text input layout
 * with its edit field, a title and a delete label. bind finds four children by id, stops at the
 * first absent one and throws an exception that names it. The root itself is also stored as
 * parentLayout, without any lookup. inflate builds the layout and passes its root to bind.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.opm.R;

public final class AddEditNotesDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText addEditNoteText;

  @NonNull
  public final TextView addEditNoteTitle;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final TextInputLayout outlinedTextInputLayout;

  @NonNull
  public final ConstraintLayout parentLayout;

  private AddEditNotesDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText addEditNoteText, @NonNull TextView addEditNoteTitle,
      @NonNull TextView deleteText, @NonNull TextInputLayout outlinedTextInputLayout,
      @NonNull ConstraintLayout parentLayout) {
    this.rootView = rootView;
    this.addEditNoteText = addEditNoteText;
    this.addEditNoteTitle = addEditNoteTitle;
    this.deleteText = deleteText;
    this.outlinedTextInputLayout = outlinedTextInputLayout;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddEditNotesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params unless attachToParent is true, in which case it must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static AddEditNotesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_edit_notes_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddEditNotesDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookup order decides which id the error names when more than one view is absent. With
    // both delete_text and outlined_text_input_layout missing, only delete_text is reported.
    missingId: {
      id = R.id.add_edit_note_text;
      // The search runs below the root. A view with this id whose type is not TextInputEditText
      // raises ClassCastException on assignment instead of breaking out.
      TextInputEditText addEditNoteText = ViewBindings.findChildViewById(rootView, id);
      if (addEditNoteText == null) {
        break missingId;
      }

      id = R.id.add_edit_note_title;
      TextView addEditNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (addEditNoteTitle == null) {
        break missingId;
      }

      id = R.id.delete_text;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.outlined_text_input_layout;
      TextInputLayout outlinedTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (outlinedTextInputLayout == null) {
        break missingId;
      }

      // parentLayout is the root itself, so it needs no lookup and cannot be missing; both
      // references name one object. The cast throws ClassCastException if the root is of another
      // type.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      return new AddEditNotesDialogBinding((ConstraintLayout) rootView, addEditNoteText,
          addEditNoteTitle, deleteText, outlinedTextInputLayout, parentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
