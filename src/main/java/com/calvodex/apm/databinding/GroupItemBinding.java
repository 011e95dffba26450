/*
 * Binds the views of R.layout.group_item to typed fields: four barriers plus one more, several
 * text views, an image and a plain view, all under a ConstraintLayout root. The inflate overloads
 * produce the view tree and pass its root to bind. bind checks fourteen IDs one after another and
 * constructs the binding only when every one resolves. The first ID that does not resolve stops
 * the sequence and is reported through a NullPointerException. Callers then reach each child
 * through the public final fields without further lookups.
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
public final class GroupItemBinding implements ViewBinding {

	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * The field shares its type's simple name. Java tells the type from the variable by context,
	 * so the declarations and the local variable in bind still compile.
	 */
	@NonNull
	public final Barrier Barrier;

	@NonNull
	public final TextView Hard0;

	@NonNull
	public final TextView Hard1;

	@NonNull
	public final TextView Hard2;

	@NonNull
	public final Barrier barrier0;

	@NonNull
	public final Barrier barrier2;

	@NonNull
	public final Barrier barrier3;

	@NonNull
	public final Barrier barrier4;

	@NonNull
	public final ImageView descriptionImage;

	@NonNull
	public final TextView health;

	@NonNull
	public final View healthColour;

	@NonNull
	public final TextView monitorName;

	@NonNull
	public final TextView status;

	@NonNull
	public final TextView uptime;

	/**
	 * Parameters follow the same order as the lookups in bind, and the values are stored
	 * unchanged. A caller adding a view must keep both lists aligned.
	 */
	private GroupItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier Barrier, @NonNull TextView Hard0,
			@NonNull TextView Hard1, @NonNull TextView Hard2, @NonNull Barrier barrier0,
			@NonNull Barrier barrier2, @NonNull Barrier barrier3, @NonNull Barrier barrier4,
			@NonNull ImageView descriptionImage, @NonNull TextView health, @NonNull View healthColour,
			@NonNull TextView monitorName, @NonNull TextView status, @NonNull TextView uptime) {
		this.rootView = rootView;
		this.Barrier = Barrier;
		this.Hard0 = Hard0;
		this.Hard1 = Hard1;
		this.Hard2 = Hard2;
		this.barrier0 = barrier0;
		this.barrier2 = barrier2;
		this.barrier3 = barrier3;
		this.barrier4 = barrier4;
		this.descriptionImage = descriptionImage;
		this.health = health;
		this.healthColour = healthColour;
		this.monitorName = monitorName;
		this.status = status;
		this.uptime = uptime;
	}

	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static GroupItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * Inflation uses the parent only for layout parameters; with attachToParent true the view is
	 * then added to that parent, which must not be null.
	 */
	@NonNull
	public static GroupItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View view = inflater.inflate(R.layout.group_item, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static GroupItemBinding bind(@NonNull View rootView) {
		// Breaks out with the ID of the first missing view.
		int id;
		// Lookups run in the order the fields are declared, and id is set before each one. On a
		// break, id still holds the failing ID; for example, if both status and uptime are
		// missing, status is reported because it is checked first.
		missingId: {
			id = R.id._barrier;
			Barrier Barrier = ViewBindings.findChildViewById(rootView, id);
			if (Barrier == null) {
				break missingId;
			}

			id = R.id._hard0;
			TextView Hard0 = ViewBindings.findChildViewById(rootView, id);
			if (Hard0 == null) {
				break missingId;
			}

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

			// This binding looks up barrier0, barrier2, barrier3 and barrier4, with no barrier1
			// among its IDs.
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

			// Declared as a plain View, so any widget carrying this ID satisfies the lookup.
			id = R.id.health_colour;
			View healthColour = ViewBindings.findChildViewById(rootView, id);
			if (healthColour == null) {
				break missingId;
			}

			id = R.id.monitor_name;
			TextView monitorName = ViewBindings.findChildViewById(rootView, id);
			if (monitorName == null) {
				break missingId;
			}

			id = R.id.status;
			TextView status = ViewBindings.findChildViewById(rootView, id);
			if (status == null) {
				break missingId;
			}

			id = R.id.uptime;
			TextView uptime = ViewBindings.findChildViewById(rootView, id);
			if (uptime == null) {
				break missingId;
			}

			// The cast requires a ConstraintLayout root; a different root type throws
			// ClassCastException instead of reaching the constructor.
			return new GroupItemBinding((ConstraintLayout) rootView, Barrier, Hard0, Hard1, Hard2, barrier0,
					barrier2, barrier3, barrier4, descriptionImage, health, healthColour, monitorName,
					status, uptime);
		}
		// Reached only through a break. getResourceName turns the stored int back into a
		// "package:id/entry" string for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
