package com.calvodex.commonsetting.databinding;

import static com.calvodex.commonsetting.databinding.LayoutSettingsPBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.commonsetting.R;

/**
 * Binding for the fragment_personalize layout: the three theme choices.
 */
public final class FragmentPersonalizeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull public final RadioButton auto;
  @NonNull public final RadioButton light;
  @NonNull public final RadioButton dark;

  private FragmentPersonalizeBinding(@NonNull View rootView) {
    this.rootView = rootView;
    auto = find(rootView, R.id.auto);
    light = find(rootView, R.id.light);
    dark = find(rootView, R.id.dark);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_personalize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalizeBinding bind(@NonNull View rootView) {
    return new FragmentPersonalizeBinding(rootView);
  }
}
