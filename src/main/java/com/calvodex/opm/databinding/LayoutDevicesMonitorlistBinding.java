/*
 * Binds layout_devices_monitorlist, a row whose root is a SwipeRevealLayout holding a back layout
 * and ping and trace controls, each an ImageButton inside a LinearLayout plus a TextView. inflate
 * builds the row and hands it to bind, which resolves each child by id in a fixed order and fails
 * on the first one missing. swipeLayout is not looked up: it is the root itself, so swipeLayout
 * and getRoot() return the same object.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.calvodex.opm.R;

/**
 * Seven fields come from id lookups and one from the root; constructing only through bind keeps
 * all of them non-null.
 */
@SuppressWarnings("ALL")
public final class LayoutDevicesMonitorlistBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final FrameLayout backLayout;

  @NonNull
  public final TextView pingText;

  /**
   * Same object as rootView; bind assigns it by cast rather than by id.
   */
  @NonNull
  public final SwipeRevealLayout swipeLayout;

  @NonNull
  public final ImageButton swipePing;

  @NonNull
  public final LinearLayout swipePingLayout;

  @NonNull
  public final ImageButton swipeTrace;

  @NonNull
  public final LinearLayout swipeTraceLayout;

  @NonNull
  public final TextView traceText;

  private LayoutDevicesMonitorlistBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull FrameLayout backLayout, @NonNull TextView pingText,
      @NonNull SwipeRevealLayout swipeLayout, @NonNull ImageButton swipePing,
      @NonNull LinearLayout swipePingLayout, @NonNull ImageButton swipeTrace,
      @NonNull LinearLayout swipeTraceLayout, @NonNull TextView traceText) {
    this.rootView = rootView;
    this.backLayout = backLayout;
    this.pingText = pingText;
    this.swipeLayout = swipeLayout;
    this.swipePing = swipePing;
    this.swipePingLayout = swipePingLayout;
    this.swipeTrace = swipeTrace;
    this.swipeTraceLayout = swipeTraceLayout;
    this.traceText = traceText;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDevicesMonitorlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDevicesMonitorlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent for layout parameters but never attaches; the addView below
    // attaches when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_devices_monitorlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDevicesMonitorlistBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run back_layout, ping_text, swipe_ping, swipe_ping_layout, swipe_trace,
    // swipe_trace_layout, trace_text; the first null breaks to the throw, so a row missing both
    // swipe_ping and trace_text reports swipe_ping.
    missingId: {
      id = R.id.back_layout;
      FrameLayout backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.ping_text;
      TextView pingText = ViewBindings.findChildViewById(rootView, id);
      if (pingText == null) {
        break missingId;
      }

      // The root is cast rather than searched, so this step cannot break out of the block and
      // leaves id unchanged; a root of another type throws ClassCastException instead.
      SwipeRevealLayout swipeLayout = (SwipeRevealLayout) rootView;

      id = R.id.swipe_ping;
      ImageButton swipePing = ViewBindings.findChildViewById(rootView, id);
      if (swipePing == null) {
        break missingId;
      }

      id = R.id.swipe_ping_layout;
      LinearLayout swipePingLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipePingLayout == null) {
        break missingId;
      }

      id = R.id.swipe_trace;
      ImageButton swipeTrace = ViewBindings.findChildViewById(rootView, id);
      if (swipeTrace == null) {
        break missingId;
      }

      id = R.id.swipe_trace_layout;
      LinearLayout swipeTraceLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeTraceLayout == null) {
        break missingId;
      }

      id = R.id.trace_text;
      TextView traceText = ViewBindings.findChildViewById(rootView, id);
      if (traceText == null) {
        break missingId;
      }

      return new LayoutDevicesMonitorlistBinding((SwipeRevealLayout) rootView, backLayout,
          pingText, swipeLayout, swipePing, swipePingLayout, swipeTrace, swipeTraceLayout,
          traceText);
    }
    // getResourceName turns the stored int id back into a name such as package:id/swipe_trace for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
