/*
 * Binds R.layout.monitor_details_btn_item, a LinearLayout root containing an arrow view and a text
 * view, to typed fields. inflate creates the view tree and hands it to bind. bind uses the root
 * itself as the button and looks up the two children by ID. It throws a NullPointerException
 * naming the first one it cannot find.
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
public final class MonitorDetailsBtnItemBinding implements ViewBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final LinearLayout btn;

	@NonNull
	public final View btnArrow;

	@NonNull
	public final TextView btnText;

	/**
	 * rootView and btn receive the same object from bind, so getRoot() and btn always refer to one
	 * view.
	 */
	private MonitorDetailsBtnItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btn,
			@NonNull View btnArrow, @NonNull TextView btnText) {
		this.rootView = rootView;
		this.btn = btn;
		this.btnArrow = btnArrow;
		this.btnText = btnText;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MonitorDetailsBtnItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * The parent only lends layout parameters during inflation; with attachToParent true the view
	 * is added afterward, so parent must not be null then.
	 */
	@NonNull
	public static MonitorDetailsBtnItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View view = inflater.inflate(R.layout.monitor_details_btn_item, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	/**
	 * The cast to LinearLayout happens before any lookup, so a root of another type fails with
	 * ClassCastException even if both children exist.
	 */
	@NonNull
	public static MonitorDetailsBtnItemBinding bind(@NonNull View rootView) {
		// The root layout itself is the button.
		LinearLayout btn = (LinearLayout) rootView;

		// Breaks out with the ID of the first missing view.
		int id;
		// id holds the ID under test, so a break reports btn_arrow if the arrow is missing, or
		// btn_text if only the text is missing.
		missingId: {
			id = R.id.btn_arrow;
			View btnArrow = ViewBindings.findChildViewById(rootView, id);
			if (btnArrow == null) {
				break missingId;
			}

			id = R.id.btn_text;
			TextView btnText = ViewBindings.findChildViewById(rootView, id);
			if (btnText == null) {
				break missingId;
			}

			return new MonitorDetailsBtnItemBinding((LinearLayout) rootView, btn, btnArrow, btnText);
		}
		// getResourceName converts the stored ID to its "package:id/entry" name for the exception
		// message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
