/*
 * Holds direct references to the 25 views of the login layout plus its RelativeLayout root, so
 * callers can read the text fields, toggle the progress bars and set listeners without repeated
 * lookups. inflate turns R.layout.layout_login into a tree and delegates to bind. bind searches
 * the tree for each ID in a fixed order, stops at the first absent one and throws an exception
 * naming it; otherwise it passes every view to the private constructor. The fields are final, so a
 * view that is later removed or replaced stays referenced here.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.MonserratSemiBoldTextView;
import com.calvodex.opm.android.views.RobotoButton;
import com.calvodex.opm.android.views.RobotoTextView;

public final class LayoutLoginBinding implements ViewBinding {
  /**
   * getRoot returns this view; every other field is a descendant of it that bind found by ID.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoTextView domainString;

  @NonNull
  public final ImageView icHttp;

  @NonNull
  public final ImageView icHttps;

  @NonNull
  public final RobotoTextView line1;

  @NonNull
  public final RobotoTextView line2;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final RelativeLayout loadingProgressLayout;

  /**
   * This field is declared as a plain TextView while its neighbours use RobotoTextView, so any
   * TextView in the layout satisfies it. The narrower fields need an instance of exactly their
   * class or a subclass.
   */
  @NonNull
  public final TextView loadingText;

  /**
   * Because this field is typed as MonserratSemiBoldTextView, the element at login_button must be
   * of that class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final MonserratSemiBoldTextView loginButton;

  @NonNull
  public final ProgressBar loginPgBar;

  @NonNull
  public final LinearLayout loginView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final EditText passWord;

  @NonNull
  public final EditText portName;

  /**
   * Which child the ViewFlipper shows is changed by callers through this reference; this class
   * never changes it.
   */
  @NonNull
  public final ViewFlipper serverDetailsFlipper;

  @NonNull
  public final EditText serverName;

  @NonNull
  public final ProgressBar serverPgBar;

  @NonNull
  public final RobotoButton serverSaveButton;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final LinearLayout spinnerLayout;

  @NonNull
  public final RobotoTextView spinnerTextView;

  @NonNull
  public final FrameLayout switchDomain;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final EditText userName;

  @NonNull
  public final RobotoTextView zoho;

  /**
   * The constructor is private, so every instance comes from bind and has no null fields. Its
   * arguments arrive in the same order as the lookups in bind.
   */
  private LayoutLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull RobotoTextView domainString, @NonNull ImageView icHttp, @NonNull ImageView icHttps,
      @NonNull RobotoTextView line1, @NonNull RobotoTextView line2,
      @NonNull ProgressBar loadingProgressBar, @NonNull RelativeLayout loadingProgressLayout,
      @NonNull TextView loadingText, @NonNull MonserratSemiBoldTextView loginButton,
      @NonNull ProgressBar loginPgBar, @NonNull LinearLayout loginView, @NonNull ImageView logo,
      @NonNull EditText passWord, @NonNull EditText portName,
      @NonNull ViewFlipper serverDetailsFlipper, @NonNull EditText serverName,
      @NonNull ProgressBar serverPgBar, @NonNull RobotoButton serverSaveButton,
      @NonNull ImageView settingsIcon, @NonNull LinearLayout spinnerLayout,
      @NonNull RobotoTextView spinnerTextView, @NonNull FrameLayout switchDomain,
      @NonNull ImageView userIcon, @NonNull EditText userName, @NonNull RobotoTextView zoho) {
    this.rootView = rootView;
    this.domainString = domainString;
    this.icHttp = icHttp;
    this.icHttps = icHttps;
    this.line1 = line1;
    this.line2 = line2;
    this.loadingProgressBar = loadingProgressBar;
    this.loadingProgressLayout = loadingProgressLayout;
    this.loadingText = loadingText;
    this.loginButton = loginButton;
    this.loginPgBar = loginPgBar;
    this.loginView = loginView;
    this.logo = logo;
    this.passWord = passWord;
    this.portName = portName;
    this.serverDetailsFlipper = serverDetailsFlipper;
    this.serverName = serverName;
    this.serverPgBar = serverPgBar;
    this.serverSaveButton = serverSaveButton;
    this.settingsIcon = settingsIcon;
    this.spinnerLayout = spinnerLayout;
    this.spinnerTextView = spinnerTextView;
    this.switchDomain = switchDomain;
    this.userIcon = userIcon;
    this.userName = userName;
    this.zoho = zoho;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching happens in the next step. Calling
    // with attachToParent true and a null parent therefore throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for all 25 lookups. Each lookup writes its ID into id
    // first, so any failed lookup breaks out with id still pointing at it.
    missingId: {
      id = R.id.domain_string;
      // findChildViewById searches below rootView but not rootView itself, and the assignment
      // casts the result to RobotoTextView.
      RobotoTextView domainString = ViewBindings.findChildViewById(rootView, id);
      if (domainString == null) {
        break missingId;
      }

      id = R.id.ic_http;
      ImageView icHttp = ViewBindings.findChildViewById(rootView, id);
      if (icHttp == null) {
        break missingId;
      }

      id = R.id.ic_https;
      ImageView icHttps = ViewBindings.findChildViewById(rootView, id);
      if (icHttps == null) {
        break missingId;
      }

      id = R.id.line1;
      RobotoTextView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      RobotoTextView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.loading_progress_layout;
      RelativeLayout loadingProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressLayout == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.login_button;
      MonserratSemiBoldTextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_pg_bar;
      ProgressBar loginPgBar = ViewBindings.findChildViewById(rootView, id);
      if (loginPgBar == null) {
        break missingId;
      }

      id = R.id.login_view;
      LinearLayout loginView = ViewBindings.findChildViewById(rootView, id);
      if (loginView == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.pass_word;
      EditText passWord = ViewBindings.findChildViewById(rootView, id);
      if (passWord == null) {
        break missingId;
      }

      id = R.id.port_name;
      EditText portName = ViewBindings.findChildViewById(rootView, id);
      if (portName == null) {
        break missingId;
      }

      // The ID names here mix camelCase and snake_case. Each must match the layout's android:id
      // exactly, because a differently spelled name is a different resource.
      id = R.id.serverDetailsFlipper;
      ViewFlipper serverDetailsFlipper = ViewBindings.findChildViewById(rootView, id);
      if (serverDetailsFlipper == null) {
        break missingId;
      }

      id = R.id.server_name;
      EditText serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      id = R.id.server_pg_bar;
      ProgressBar serverPgBar = ViewBindings.findChildViewById(rootView, id);
      if (serverPgBar == null) {
        break missingId;
      }

      id = R.id.server_save_button;
      RobotoButton serverSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (serverSaveButton == null) {
        break missingId;
      }

      id = R.id.settings_icon;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      LinearLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

      id = R.id.spinnerTextView;
      RobotoTextView spinnerTextView = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTextView == null) {
        break missingId;
      }

      id = R.id.switch_domain;
      FrameLayout switchDomain = ViewBindings.findChildViewById(rootView, id);
      if (switchDomain == null) {
        break missingId;
      }

      id = R.id.user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_name;
      EditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all 25 views were found and are
      // non-null.
      id = R.id.zoho;
      RobotoTextView zoho = ViewBindings.findChildViewById(rootView, id);
      if (zoho == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list. Several neighbours share a
      // type, such as the four EditText views, so a swap still compiles but wires the wrong view
      // to a field.
      return new LayoutLoginBinding((RelativeLayout) rootView, domainString, icHttp, icHttps, line1,
          line2, loadingProgressBar, loadingProgressLayout, loadingText, loginButton, loginPgBar,
          loginView, logo, passWord, portName, serverDetailsFlipper, serverName, serverPgBar,
          serverSaveButton, settingsIcon, spinnerLayout, spinnerTextView, switchDomain, userIcon,
          userName, zoho);
    }
    // For example, if every lookup up to user_icon succeeds and user_name is absent, id is
    // R.id.user_name and the message reads "Missing required view with ID:
    // <package>:id/user_name". The later IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
