/*
 * Binds the views of R.layout.infrastructure_item, a row with text views, five barriers, an image
 * and a plain view under a ConstraintLayout, to typed fields. inflate builds the view tree and
 * passes it to bind. bind checks twelve IDs in a fixed sequence and calls the private constructor
 * only if all of them resolve. Otherwise it throws a NullPointerException whose message is the
 * first missing ID's resource name.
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
public final class InfrastructureItemBinding implements ViewBinding {

	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final TextView Hard1;

	@NonNull
	public final TextView Hard2;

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
	public final ImageView descriptionImage;

	@NonNull
	public final TextView health;

	@NonNull
	public final View healthColour;

	@NonNull
	public final TextView name;

	@NonNull
	public final TextView outage;

	/**
	 * Arguments line up one-to-one with the lookup order in bind. Each is stored as given, and
	 * instances are created nowhere else.
	 */
	private InfrastructureItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Hard1,
			@NonNull TextView Hard2, @NonNull Barrier barrier0, @NonNull Barrier barrier1,
			@NonNull Barrier barrier2, @NonNull Barrier barrier3, @NonNull Barrier barrier4,
			@NonNull ImageView descriptionImage, @NonNull TextView health, @NonNull View healthColour,
			@NonNull TextView name, @NonNull TextView outage) {
		this.rootView = rootView;
		this.Hard1 = Hard1;
		this.Hard2 = Hard2;
		this.barrier0 = barrier0;
		this.barrier1 = barrier1;
		this.barrier2 = barrier2;
		this.barrier3 = barrier3;
		this.barrier4 = barrier4;
		this.descriptionImage = descriptionImage;
		this.health = health;
		this.healthColour = healthColour;
		this.name = name;
		this.outage = outage;
	}

	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static InfrastructureItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * attachToRoot is false during inflation so the parent just supplies layout parameters. The
	 * explicit addView runs only for attachToParent true and then needs a non-null parent.
	 */
	@NonNull
	public static InfrastructureItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View view = inflater.inflate(R.layout.infrastructure_item, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static InfrastructureItemBinding bind(@NonNull View rootView) {
		// Breaks out with the ID of the first missing view.
		int id;
		// Before each lookup, its ID is written into id. A break therefore carries the first
		// absent view's ID out of the block, and later IDs are not checked at all.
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

			id = R.id.barrier0;
			Barrier barrier0 = ViewBindings.findChildViewById(rootView, id);
			if (barrier0 == null) {
				break missingId;
			}

			// Unlike the group item binding, this layout's lookups include barrier1 alongside
			// barrier0 and barrier2 through barrier4.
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

			// A plain View type, so whatever widget has this ID is accepted.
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

			id = R.id.outage;
			TextView outage = ViewBindings.findChildViewById(rootView, id);
			if (outage == null) {
				break missingId;
			}

			// The cast assumes the root is a ConstraintLayout; another root type raises
			// ClassCastException here.
			return new InfrastructureItemBinding((ConstraintLayout) rootView, Hard1, Hard2, barrier0,
					barrier1, barrier2, barrier3, barrier4, descriptionImage, health, healthColour, name,
					outage);
		}
		// For example, if only outage is missing, every earlier lookup passes, id is left as
		// R.id.outage and the message ends in ":id/outage".
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
