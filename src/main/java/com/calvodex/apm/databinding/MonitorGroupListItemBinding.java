/*
 * Binds the views of R.layout.monitor_group_list_item to typed fields under a ConstraintLayout
 * root. The fields cover two text views with odd names, four barriers, an image, a plain view, and
 * name, health and uptime text views. The inflate overloads produce the view and delegate to bind.
 * bind resolves eleven IDs in order and builds the binding only if all are present; otherwise it
 * throws a NullPointerException naming the first absent ID.
 */
package com.calvodex.apm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.apm.R;

@SuppressWarnings("unused")
public final class MonitorGroupListItemBinding implements ViewBinding {

	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final TextView Hard0;

	@NonNull
	public final TextView Hard2;

	/**
	 * Bound from R.id.barrier, a different ID from the _barrier used by GroupItemBinding.
	 */
	@NonNull
	public final Barrier barrier;

	@NonNull
	public final Barrier barrier0;

	@NonNull
	public final Barrier barrier2;

	@NonNull
	public final Barrier barrier4;

	@NonNull
	public final ImageView descriptionImage;

	@NonNull
	public final TextView health;

	@NonNull
	public final View healthColour;

	@NonNull
	public final TextView name;

	@NonNull
	public final TextView uptime;

	/**
	 * Only bind calls this; the argument order must stay in step with the lookup sequence there.
	 */
	private MonitorGroupListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Hard0,
			@NonNull TextView Hard2, @NonNull Barrier barrier, @NonNull Barrier barrier0,
			@NonNull Barrier barrier2, @NonNull Barrier barrier4, @NonNull ImageView descriptionImage,
			@NonNull TextView health, @NonNull View healthColour, @NonNull TextView name,
			@NonNull TextView uptime) {
		this.rootView = rootView;
		this.Hard0 = Hard0;
		this.Hard2 = Hard2;
		this.barrier = barrier;
		this.barrier0 = barrier0;
		this.barrier2 = barrier2;
		this.barrier4 = barrier4;
		this.descriptionImage = descriptionImage;
		this.health = health;
		this.healthColour = healthColour;
		this.name = name;
		this.uptime = uptime;
	}

	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MonitorGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Inflation passes the parent for layout parameters without attaching. A true attachToParent
	 * adds the view explicitly and needs a non-null parent.
	 */
	@NonNull
	public static MonitorGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View view = inflater.inflate(R.layout.monitor_group_list_item, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static MonitorGroupListItemBinding bind(@NonNull View rootView) {
		// Breaks out with the ID of the first missing view.
		int id;
		// id is reassigned before every lookup, so when a lookup returns null the break leaves id
		// naming that view. Any later views are not checked.
		missingId: {
			id = R.id._hard0;
			TextView Hard0 = ViewBindings.findChildViewById(rootView, id);
			if (Hard0 == null) {
				break missingId;
			}

			id = R.id._hard2;
			TextView Hard2 = ViewBindings.findChildViewById(rootView, id);
			if (Hard2 == null) {
				break missingId;
			}

			id = R.id.barrier;
			Barrier barrier = ViewBindings.findChildViewById(rootView, id);
			if (barrier == null) {
				break missingId;
			}

			id = R.id.barrier0;
			Barrier barrier0 = ViewBindings.findChildViewById(rootView, id);
			if (barrier0 == null) {
				break missingId;
			}

			id = R.id.barrier2;
			Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
			if (barrier2 == null) {
				break missingId;
			}

			id = R.id.barrier4;
			Barrier barrier4 = ViewBindings.findChildViewById(rootView, id);
			if (barrier4 == null) {
				break missingId;
			}

			id = R.id.description_image;
			ImageView descriptionImage = ViewBindings.findChildViewById(rootView, id);
			if (descriptionImage == null) {
				break missingId;
			}

			id = R.id.health;
			TextView health = ViewBindings.findChildViewById(rootView, id);
			if (health == null) {
				break missingId;
			}

			// Typed as View, so this lookup succeeds for any widget with the health_colour ID.
			id = R.id.health_colour;
			View healthColour = ViewBindings.findChildViewById(rootView, id);
			if (healthColour == null) {
				break missingId;
			}

			id = R.id.name;
			TextView name = ViewBindings.findChildViewById(rootView, id);
			if (name == null) {
				break missingId;
			}

			id = R.id.uptime;
			TextView uptime = ViewBindings.findChildViewById(rootView, id);
			if (uptime == null) {
				break missingId;
			}

			// The root must be a ConstraintLayout or this cast throws ClassCastException.
			return new MonitorGroupListItemBinding((ConstraintLayout) rootView, Hard0, Hard2, barrier,
					barrier0, barrier2, barrier4, descriptionImage, health, healthColour, name, uptime);
		}
		// Example: with uptime absent, the ten earlier lookups succeed, id is R.id.uptime and the
		// message ends in ":id/uptime".
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
