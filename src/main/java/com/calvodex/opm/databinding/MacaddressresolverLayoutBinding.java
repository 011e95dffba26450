/*
 * Gives typed access to the macaddressresolver_layout layout, whose LinearLayout root holds a
 * RadioGroup with two RadioButtons and three content areas. Two of those areas are nested layouts:
 * behindlayout is wrapped by ToolsBehindviewLayoutBinding and layout2 by PingBinding, so those
 * fields hold bindings rather than views. Both inflate overloads go through bind. bind looks up
 * each child in a fixed order and throws on the first one missing, so a returned instance has
 * every field set.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class MacaddressresolverLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding of the nested behindlayout layout, so its inner views are reached through
   * that binding's fields.
   */
  @NonNull
  public final ToolsBehindviewLayoutBinding behindlayout;

  @NonNull
  public final LinearLayout layout1;

  /**
   * layout2 is stored as a PingBinding over the nested layout, while layout1 is kept as a plain
   * LinearLayout.
   */
  @NonNull
  public final PingBinding layout2;

  /**
   * The field named radiobutton is the RadioGroup, while radiobutton1 and radiobutton2 are the
   * buttons themselves.
   */
  @NonNull
  public final RadioGroup radiobutton;

  @NonNull
  public final RadioButton radiobutton1;

  @NonNull
  public final RadioButton radiobutton2;

  private MacaddressresolverLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ToolsBehindviewLayoutBinding behindlayout, @NonNull LinearLayout layout1,
      @NonNull PingBinding layout2, @NonNull RadioGroup radiobutton,
      @NonNull RadioButton radiobutton1, @NonNull RadioButton radiobutton2) {
    this.rootView = rootView;
    this.behindlayout = behindlayout;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.radiobutton = radiobutton;
    this.radiobutton1 = radiobutton1;
    this.radiobutton2 = radiobutton2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MacaddressresolverLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MacaddressresolverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the result. Attaching is done afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.macaddressresolver_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MacaddressresolverLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.behindlayout;
      // behindlayout is looked up as a plain View and is wrapped only after the null check, so
      // ToolsBehindviewLayoutBinding.bind never receives null.
      View behindlayout = ViewBindings.findChildViewById(rootView, id);
      if (behindlayout == null) {
        break missingId;
      }
      ToolsBehindviewLayoutBinding binding_behindlayout = ToolsBehindviewLayoutBinding.bind(behindlayout);

      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      // As with behindlayout, the nested layout's root is found as a View and then wrapped by
      // PingBinding.bind.
      View layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }
      PingBinding binding_layout2 = PingBinding.bind(layout2);

      // The lookups go behindlayout, layout1, layout2, then the group and the buttons. If layout2
      // and radiobutton1 are both missing, layout2 is the one named.
      id = R.id.radiobutton;
      RadioGroup radiobutton = ViewBindings.findChildViewById(rootView, id);
      if (radiobutton == null) {
        break missingId;
      }

      id = R.id.radiobutton1;
      RadioButton radiobutton1 = ViewBindings.findChildViewById(rootView, id);
      if (radiobutton1 == null) {
        break missingId;
      }

      id = R.id.radiobutton2;
      RadioButton radiobutton2 = ViewBindings.findChildViewById(rootView, id);
      if (radiobutton2 == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root other than a LinearLayout throws ClassCastException.
      return new MacaddressresolverLayoutBinding((LinearLayout) rootView, binding_behindlayout,
          layout1, binding_layout2, radiobutton, radiobutton1, radiobutton2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
