/*
 * Binds R.layout.nav_header_main, a LinearLayout root holding one text view, to typed fields.
 * inflate builds the view and passes it to bind, which finds that text view or throws a
 * NullPointerException naming its ID.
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
public final class NavHeaderMainBinding implements ViewBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView textView;

	private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
		this.rootView = rootView;
		this.textView = textView;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View view = inflater.inflate(R.layout.nav_header_main, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	/**
	 * With a single required child, the check is a plain if and needs no labeled block to carry
	 * the failing ID out.
	 */
	@NonNull
	public static NavHeaderMainBinding bind(@NonNull View rootView) {
		int id = R.id.textView;
		TextView textView = ViewBindings.findChildViewById(rootView, id);
		if (textView == null) {
			// The name is resolved only on failure, giving a "package:id/textView" string for the
			// message.
			String missingId = rootView.getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}
		// The cast assumes a LinearLayout root; any other root type throws ClassCastException
		// here.
		return new NavHeaderMainBinding((LinearLayout) rootView, textView);
	}
}
