/*
 * Binds the fragment_alarm_details layout, a ConstraintLayout root whose required descendants
 * include text views and constraint barriers. Among them are also LinearLayout containers with a
 * separately bound image and label, a nested SwipeRefreshLayout, a WebView, a floating action
 * button and a progress bar. inflate builds the tree and hands it to bind, which looks up each
 * descendant by id in a fixed order and passes them, with the cast root, to the private
 * constructor. Lookups stop at the first id not found, which becomes a NullPointerException naming
 * that id, so a returned binding holds no null field.
 */
package com.calvodex.apm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.apm.R;

public final class FragmentAlarmDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field names Hard1 to Hard5 differ from their layout ids, which carry a leading underscore
   * (_hard1 to _hard5); bind looks them up by those ids.
   */
  @NonNull
  public final TextView Hard1;

  @NonNull
  public final TextView Hard2;

  @NonNull
  public final TextView Hard3;

  @NonNull
  public final TextView Hard4;

  @NonNull
  public final TextView Hard5;

  /**
   * Barrier is a ConstraintLayout helper, but it is bound like any other view, so removing a
   * barrier from the layout makes bind fail too.
   */
  @NonNull
  public final Barrier barrier0;

  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final Barrier barrier3;

  @NonNull
  public final Barrier barrier4;

  @NonNull
  public final Barrier barrier6;

  @NonNull
  public final Barrier barrier7;

  @NonNull
  public final Barrier barrier8;

  /**
   * The LinearLayout container; its image and label are bound separately as btnAckImage and
   * btnAckText, so the container and its parts can each be reached directly.
   */
  @NonNull
  public final LinearLayout btnAck;

  @NonNull
  public final ImageView btnAckImage;

  @NonNull
  public final TextView btnAckText;

  @NonNull
  public final LinearLayout btnClear;

  @NonNull
  public final ImageView btnClearImage;

  @NonNull
  public final TextView btnClearText;

  @NonNull
  public final ConstraintLayout btnGroup;

  @NonNull
  public final ImageView btnOpenLinked;

  /**
   * A SwipeRefreshLayout nested below the root, unlike CommonSwipeToRefreshRecyclerLayoutBinding
   * where the refresh layout is the root itself.
   */
  @NonNull
  public final SwipeRefreshLayout content;

  @NonNull
  public final TextView createdOn;

  @NonNull
  public final ImageView descriptionImage;

  @NonNull
  public final View divider0;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final LinearLayout infoSection;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ProgressBar loader;

  /**
   * A ConstraintLayout inside the ConstraintLayout root, held in its own field apart from
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout mainHolder;

  @NonNull
  public final TextView name;

  @NonNull
  public final Button refreshButton;

  @NonNull
  public final WebView rootCauseAnalysis;

  @NonNull
  public final TextView severity;

  /**
   * Held as a plain View, so only View methods such as changing the background are available
   * without a cast.
   */
  @NonNull
  public final View severityColour;

  @NonNull
  public final TextView technician;

  @NonNull
  public final TextView type;

  /**
   * Takes the root plus every bound view in the same order as the fields. Only bind calls it, and
   * only after all lookups have succeeded.
   */
  private FragmentAlarmDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Hard1,
      @NonNull TextView Hard2, @NonNull TextView Hard3, @NonNull TextView Hard4,
      @NonNull TextView Hard5, @NonNull Barrier barrier0, @NonNull Barrier barrier1,
      @NonNull Barrier barrier2, @NonNull Barrier barrier3, @NonNull Barrier barrier4,
      @NonNull Barrier barrier6, @NonNull Barrier barrier7, @NonNull Barrier barrier8,
      @NonNull LinearLayout btnAck, @NonNull ImageView btnAckImage, @NonNull TextView btnAckText,
      @NonNull LinearLayout btnClear, @NonNull ImageView btnClearImage,
      @NonNull TextView btnClearText, @NonNull ConstraintLayout btnGroup,
      @NonNull ImageView btnOpenLinked, @NonNull SwipeRefreshLayout content,
      @NonNull TextView createdOn, @NonNull ImageView descriptionImage, @NonNull View divider0,
      @NonNull FloatingActionButton fab, @NonNull LinearLayout infoSection,
      @NonNull TextView infoText, @NonNull ProgressBar loader, @NonNull ConstraintLayout mainHolder,
      @NonNull TextView name, @NonNull Button refreshButton, @NonNull WebView rootCauseAnalysis,
      @NonNull TextView severity, @NonNull View severityColour, @NonNull TextView technician,
      @NonNull TextView type) {
    // Assignments only; nothing is checked here because bind has already ensured every argument is
    // non-null.
    this.rootView = rootView;
    this.Hard1 = Hard1;
    this.Hard2 = Hard2;
    this.Hard3 = Hard3;
    this.Hard4 = Hard4;
    this.Hard5 = Hard5;
    this.barrier0 = barrier0;
    this.barrier1 = barrier1;
    this.barrier2 = barrier2;
    this.barrier3 = barrier3;
    this.barrier4 = barrier4;
    this.barrier6 = barrier6;
    this.barrier7 = barrier7;
    this.barrier8 = barrier8;
    this.btnAck = btnAck;
    this.btnAckImage = btnAckImage;
    this.btnAckText = btnAckText;
    this.btnClear = btnClear;
    this.btnClearImage = btnClearImage;
    this.btnClearText = btnClearText;
    this.btnGroup = btnGroup;
    this.btnOpenLinked = btnOpenLinked;
    this.content = content;
    this.createdOn = createdOn;
    this.descriptionImage = descriptionImage;
    this.divider0 = divider0;
    this.fab = fab;
    this.infoSection = infoSection;
    this.infoText = infoText;
    this.loader = loader;
    this.mainHolder = mainHolder;
    this.name = name;
    this.refreshButton = refreshButton;
    this.rootCauseAnalysis = rootCauseAnalysis;
    this.severity = severity;
    this.severityColour = severityColour;
    this.technician = technician;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that passes a null parent and false, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the parent only contributes
    // layout params during inflation. Attaching is done by addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_alarm_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Each step assigns id first and then looks the view up, so a null result breaks out with id
    // still naming that view. Order decides which id is reported: with both btn_ack and fab
    // absent, btn_ack is checked first and is the one named.
    missingId: {
      id = R.id._hard1;
      TextView Hard1 = ViewBindings.findChildViewById(rootView, id);
      if (Hard1 == null) {
        break missingId;
      }

      id = R.id._hard2;
      TextView Hard2 = ViewBindings.findChildViewById(rootView, id);
      if (Hard2 == null) {
        break missingId;
      }

      id = R.id._hard3;
      TextView Hard3 = ViewBindings.findChildViewById(rootView, id);
      if (Hard3 == null) {
        break missingId;
      }

      id = R.id._hard4;
      TextView Hard4 = ViewBindings.findChildViewById(rootView, id);
      if (Hard4 == null) {
        break missingId;
      }

      id = R.id._hard5;
      TextView Hard5 = ViewBindings.findChildViewById(rootView, id);
      if (Hard5 == null) {
        break missingId;
      }

      id = R.id.barrier0;
      Barrier barrier0 = ViewBindings.findChildViewById(rootView, id);
      if (barrier0 == null) {
        break missingId;
      }

      id = R.id.barrier1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.barrier3;
      Barrier barrier3 = ViewBindings.findChildViewById(rootView, id);
      if (barrier3 == null) {
        break missingId;
      }

      id = R.id.barrier4;
      Barrier barrier4 = ViewBindings.findChildViewById(rootView, id);
      if (barrier4 == null) {
        break missingId;
      }

      id = R.id.barrier6;
      Barrier barrier6 = ViewBindings.findChildViewById(rootView, id);
      if (barrier6 == null) {
        break missingId;
      }

      id = R.id.barrier7;
      Barrier barrier7 = ViewBindings.findChildViewById(rootView, id);
      if (barrier7 == null) {
        break missingId;
      }

      id = R.id.barrier8;
      Barrier barrier8 = ViewBindings.findChildViewById(rootView, id);
      if (barrier8 == null) {
        break missingId;
      }

      id = R.id.btn_ack;
      LinearLayout btnAck = ViewBindings.findChildViewById(rootView, id);
      if (btnAck == null) {
        break missingId;
      }

      id = R.id.btn_ack_image;
      ImageView btnAckImage = ViewBindings.findChildViewById(rootView, id);
      if (btnAckImage == null) {
        break missingId;
      }

      id = R.id.btn_ack_text;
      TextView btnAckText = ViewBindings.findChildViewById(rootView, id);
      if (btnAckText == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      LinearLayout btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_clear_image;
      ImageView btnClearImage = ViewBindings.findChildViewById(rootView, id);
      if (btnClearImage == null) {
        break missingId;
      }

      id = R.id.btn_clear_text;
      TextView btnClearText = ViewBindings.findChildViewById(rootView, id);
      if (btnClearText == null) {
        break missingId;
      }

      id = R.id.btn_group;
      ConstraintLayout btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }

      id = R.id.btn_open_linked;
      ImageView btnOpenLinked = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenLinked == null) {
        break missingId;
      }

      id = R.id.content;
      SwipeRefreshLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.created_on;
      TextView createdOn = ViewBindings.findChildViewById(rootView, id);
      if (createdOn == null) {
        break missingId;
      }

      id = R.id.description_image;
      ImageView descriptionImage = ViewBindings.findChildViewById(rootView, id);
      if (descriptionImage == null) {
        break missingId;
      }

      id = R.id.divider0;
      View divider0 = ViewBindings.findChildViewById(rootView, id);
      if (divider0 == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // These ids share names with those looked up in CommonSwipeToRefreshRecyclerLayoutBinding.
      // Each binding searches for them only beneath its own root view.
      id = R.id.info_section;
      LinearLayout infoSection = ViewBindings.findChildViewById(rootView, id);
      if (infoSection == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.main_holder;
      ConstraintLayout mainHolder = ViewBindings.findChildViewById(rootView, id);
      if (mainHolder == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // Lookup only; nothing here loads content into the WebView.
      id = R.id.root_cause_analysis;
      WebView rootCauseAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (rootCauseAnalysis == null) {
        break missingId;
      }

      id = R.id.severity;
      TextView severity = ViewBindings.findChildViewById(rootView, id);
      if (severity == null) {
        break missingId;
      }

      id = R.id.severity_colour;
      View severityColour = ViewBindings.findChildViewById(rootView, id);
      if (severityColour == null) {
        break missingId;
      }

      id = R.id.technician;
      TextView technician = ViewBindings.findChildViewById(rootView, id);
      if (technician == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The root is cast unchecked, so a tree whose root is not a ConstraintLayout throws
      // ClassCastException here, after all the child lookups have passed.
      return new FragmentAlarmDetailsBinding((ConstraintLayout) rootView, Hard1, Hard2, Hard3, Hard4,
          Hard5, barrier0, barrier1, barrier2, barrier3, barrier4, barrier6, barrier7, barrier8,
          btnAck, btnAckImage, btnAckText, btnClear, btnClearImage, btnClearText, btnGroup,
          btnOpenLinked, content, createdOn, descriptionImage, divider0, fab, infoSection, infoText,
          loader, mainHolder, name, refreshButton, rootCauseAnalysis, severity, severityColour,
          technician, type);
    }
    // Reached only through a break. getResourceName turns the stored integer into a
    // package:id/name string, for example package:id/severity_colour when that lookup failed. It
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
