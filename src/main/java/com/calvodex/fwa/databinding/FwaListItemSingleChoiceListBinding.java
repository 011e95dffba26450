package com.calvodex.fwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvodex.fwa.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

/** View binding of layout fwa_list_item_single_choice_list (as the build tools generate it). */
public final class FwaListItemSingleChoiceListBinding implements ViewBinding {
  @NonNull
  private final MaterialRadioButton rootView;

  @NonNull
  public final MaterialRadioButton radiobutton;

  private FwaListItemSingleChoiceListBinding(@NonNull MaterialRadioButton rootView, @NonNull MaterialRadioButton radiobutton) {
    this.rootView = rootView;
    this.radiobutton = radiobutton;
  }

  @Override
  @NonNull
  public MaterialRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static FwaListItemSingleChoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwaListItemSingleChoiceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fwa_list_item_single_choice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwaListItemSingleChoiceListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    MaterialRadioButton radiobutton = (MaterialRadioButton) rootView;

    return new FwaListItemSingleChoiceListBinding((MaterialRadioButton) rootView, radiobutton);
  }
}
