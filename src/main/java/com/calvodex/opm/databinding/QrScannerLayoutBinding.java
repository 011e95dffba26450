/*
 * Binds the QR scanner layout: a FrameLayout root containing a graphic overlay, a camera preview
 * and a text view. inflate builds the tree and calls bind, which looks up the three children in a
 * fixed order and returns a binding only when all exist. Otherwise bind throws
 * NullPointerException carrying the missing id's resource name.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.QrScannerClasses.CameraSourcePreview;
import com.calvodex.opm.android.views.QrScannerClasses.GraphicOverlay;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class QrScannerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GraphicOverlay fireFaceOverlay;

  @NonNull
  public final CameraSourcePreview firePreview;

  /**
   * This is the root itself, cast in bind, so rootView and scannerLayout always point at one
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout scannerLayout;

  @NonNull
  public final RobotoFontTextView textView;

  private QrScannerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull GraphicOverlay fireFaceOverlay, @NonNull CameraSourcePreview firePreview,
      @NonNull FrameLayout scannerLayout, @NonNull RobotoFontTextView textView) {
    this.rootView = rootView;
    this.fireFaceOverlay = fireFaceOverlay;
    this.firePreview = firePreview;
    this.scannerLayout = scannerLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrScannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent with no attachment, so the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrScannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so the same path works for both flag values.
    // addView then requires a non-null parent.
    View root = inflater.inflate(R.layout.qr_scanner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrScannerLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Assigning id before each lookup means that, after a break, id names exactly the view that
    // returned null. For example, if fireFaceOverlay is found but firePreview is not, the message
    // names firePreview and textView is never searched.
    missingId: {
      id = R.id.fireFaceOverlay;
      GraphicOverlay fireFaceOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fireFaceOverlay == null) {
        break missingId;
      }

      id = R.id.firePreview;
      CameraSourcePreview firePreview = ViewBindings.findChildViewById(rootView, id);
      if (firePreview == null) {
        break missingId;
      }

      FrameLayout scannerLayout = (FrameLayout) rootView;

      id = R.id.textView;
      RobotoFontTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new QrScannerLayoutBinding((FrameLayout) rootView, fireFaceOverlay, firePreview,
          scannerLayout, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
