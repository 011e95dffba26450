/*
 * Binds R.layout.performance_metric_item, a LinearLayout root holding two text views, to the
 * fields first and second. The inflate overloads create the view tree and delegate to bind. bind
 * looks up both children in order and throws a NullPointerException naming the first one it cannot
 * find.
 */
package com.calvodex.apm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.apm.R;

@SuppressWarnings("unused")
public final class PerformanceMetricItemBinding implements ViewBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView first;

	@NonNull
	public final TextView second;

	/**
	 * Private, so every instance comes from bind with both text views already confirmed to exist.
	 */
	private PerformanceMetricItemBinding(@NonNull LinearLayout rootView, @NonNull TextView first,
			@NonNull TextView second) {
		this.rootView = rootView;
		this.first = first;
		this.second = second;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PerformanceMetricItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * The parent is used only for layout parameters during inflation; attachToParent true then
	 * adds the view and requires parent to be non-null.
	 */
	@NonNull
	public static PerformanceMetricItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View view = inflater.inflate(R.layout.performance_metric_item, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static PerformanceMetricItemBinding bind(@NonNull View rootView) {
		// Breaks out with the ID of the first missing view.
		int id;
		// id is set before each lookup. If first is missing, second is never checked and first's
		// ID is reported.
		missingId: {
			id = R.id.first;
			TextView first = ViewBindings.findChildViewById(rootView, id);
			if (first == null) {
				break missingId;
			}

			id = R.id.second;
			TextView second = ViewBindings.findChildViewById(rootView, id);
			if (second == null) {
				break missingId;
			}

			// The cast requires the root to be a LinearLayout; otherwise ClassCastException is
			// thrown here.
			return new PerformanceMetricItemBinding((LinearLayout) rootView, first, second);
		}
		// Reached only through a break, with id still holding the ID of the text view that was not
		// found.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
