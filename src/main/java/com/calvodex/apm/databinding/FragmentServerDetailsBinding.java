/*
 * Binds the views of R.layout.fragment_server_details, a scroll view, a linear layout and a
 * progress bar, to typed fields under a ConstraintLayout root. The inflate overloads inflate the
 * layout and delegate to bind. bind resolves each child by ID in a fixed order and builds the
 * instance only when all three are present; otherwise it throws a NullPointerException carrying
 * the missing ID's resource name.
 */
package com.calvodex.apm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.apm.R;

@SuppressWarnings("unused")
public final class FragmentServerDetailsBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final ScrollView content;

	@NonNull
	public final LinearLayout keyValuePair;

	@NonNull
	public final ProgressBar loader;

	/**
	 * Private so that instances come only from bind, which guarantees each argument was found
	 * under rootView.
	 */
	private FragmentServerDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ScrollView content,
			@NonNull LinearLayout keyValuePair, @NonNull ProgressBar loader) {
		this.rootView = rootView;
		this.content = content;
		this.keyValuePair = keyValuePair;
		this.loader = loader;
	}

	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentServerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * The parent only provides layout parameters during inflation; the view is attached afterward
	 * only when attachToParent is true, which then needs a non-null parent.
	 */
	@NonNull
	public static FragmentServerDetailsBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View view = inflater.inflate(R.layout.fragment_server_details, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static FragmentServerDetailsBinding bind(@NonNull View rootView) {
		// Breaks out with the ID of the first missing view.
		int id;
		// id always holds the ID of the lookup in progress, so a break leaves it naming the first
		// view that came back null: content, then keyValuePair, then loader.
		missingId: {
			id = R.id.content;
			ScrollView content = ViewBindings.findChildViewById(rootView, id);
			if (content == null) {
				break missingId;
			}

			id = R.id.keyValuePair;
			LinearLayout keyValuePair = ViewBindings.findChildViewById(rootView, id);
			if (keyValuePair == null) {
				break missingId;
			}

			id = R.id.loader;
			ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
			if (loader == null) {
				break missingId;
			}

			// The cast assumes the root is a ConstraintLayout; a layout with another root type
			// throws ClassCastException here.
			return new FragmentServerDetailsBinding((ConstraintLayout) rootView, content, keyValuePair, loader);
		}
		// The resource name is resolved only on failure, for example "...:id/loader" when the
		// progress bar is absent.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
