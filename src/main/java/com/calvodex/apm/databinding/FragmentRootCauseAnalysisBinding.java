/*
 * Binds the views of R.layout.fragment_root_cause_analysis to typed fields. Both inflate overloads
 * inflate the layout and pass the resulting root to bind. bind looks up the web view, image,
 * divider and text view by ID and hands them to the private constructor, so every instance holds
 * four views found under one root. Callers then read the public final fields. If any view is
 * absent, construction ends with a NullPointerException naming its ID.
 */
package com.calvodex.apm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.apm.R;

@SuppressWarnings("unused")
public final class FragmentRootCauseAnalysisBinding implements ViewBinding {

	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final WebView contentWebView;

	@NonNull
	public final ImageView descriptionImage;

	@NonNull
	public final View divider;

	@NonNull
	public final TextView monitorName;

	/**
	 * Only bind calls this, after every lookup has succeeded, so none of the fields can hold null.
	 */
	private FragmentRootCauseAnalysisBinding(@NonNull ConstraintLayout rootView, @NonNull WebView contentWebView,
			@NonNull ImageView descriptionImage, @NonNull View divider, @NonNull TextView monitorName) {
		this.rootView = rootView;
		this.contentWebView = contentWebView;
		this.descriptionImage = descriptionImage;
		this.divider = divider;
		this.monitorName = monitorName;
	}

	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentRootCauseAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Inflates with attachToRoot false so the parent only supplies layout parameters, then adds
	 * the view by hand when asked. Passing attachToParent true with a null parent fails at
	 * parent.addView.
	 */
	@NonNull
	public static FragmentRootCauseAnalysisBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View view = inflater.inflate(R.layout.fragment_root_cause_analysis, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static FragmentRootCauseAnalysisBinding bind(@NonNull View rootView) {
		// Breaks out with the ID of the first missing view.
		int id;
		// Each step stores its ID in id before the lookup, so after a break id names the view that
		// was not found. Lookups run in field order and stop at the first gap; if both the image
		// and the divider are missing, only description_image is reported.
		missingId: {
			id = R.id.content_web_view;
			WebView contentWebView = ViewBindings.findChildViewById(rootView, id);
			if (contentWebView == null) {
				break missingId;
			}

			id = R.id.description_image;
			ImageView descriptionImage = ViewBindings.findChildViewById(rootView, id);
			if (descriptionImage == null) {
				break missingId;
			}

			id = R.id.divider;
			View divider = ViewBindings.findChildViewById(rootView, id);
			if (divider == null) {
				break missingId;
			}

			id = R.id.monitor_name;
			TextView monitorName = ViewBindings.findChildViewById(rootView, id);
			if (monitorName == null) {
				break missingId;
			}

			// The cast requires the layout's root to be a ConstraintLayout; any other root type
			// throws ClassCastException here rather than the missing-view exception.
			return new FragmentRootCauseAnalysisBinding((ConstraintLayout) rootView, contentWebView,
					descriptionImage, divider, monitorName);
		}
		// getResourceName returns the package:type/entry form, so a missing divider gives a
		// message ending in ":id/divider".
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
