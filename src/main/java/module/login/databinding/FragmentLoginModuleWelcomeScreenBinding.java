package module.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import module.login.R;

/**
 * Data binding for fragment_login_module_welcome_screen. mainLayout is the root; the subclass
 * fills the view fields from the mapped bindings.
 */
public abstract class FragmentLoginModuleWelcomeScreenBinding extends ViewDataBinding {
  @NonNull
  public final Button configureServer;

  @NonNull
  public final LinearLayout connectToDemoLayout;

  @NonNull
  public final TextView connectToServerDesc;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView prodName;

  protected FragmentLoginModuleWelcomeScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button configureServer, LinearLayout connectToDemoLayout,
      TextView connectToServerDesc, LinearLayout mainLayout, TextView prodName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.configureServer = configureServer;
    this.connectToDemoLayout = connectToDemoLayout;
    this.connectToServerDesc = connectToServerDesc;
    this.mainLayout = mainLayout;
    this.prodName = prodName;
  }

  @NonNull
  public static FragmentLoginModuleWelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginModuleWelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginModuleWelcomeScreenBinding>inflateInternal(inflater, R.layout.fragment_login_module_welcome_screen, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginModuleWelcomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginModuleWelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginModuleWelcomeScreenBinding>inflateInternal(inflater, R.layout.fragment_login_module_welcome_screen, null, false, component);
  }

  public static FragmentLoginModuleWelcomeScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginModuleWelcomeScreenBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentLoginModuleWelcomeScreenBinding)bind(component, view, R.layout.fragment_login_module_welcome_screen);
  }
}
