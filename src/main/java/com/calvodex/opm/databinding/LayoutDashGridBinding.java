/*
 * Binds the dashboard layout, whose root is a drawer, to typed references to its children. inflate
 * builds the view tree and passes it to bind, which looks up each required child by ID. bind
 * either returns a binding that holds all of them or throws, naming the first ID it could not
 * find. The two empty-state children are kept as nested EmptyViewBinding objects rather than raw
 * views. The drawer field is the root itself, so getRoot and drawerLayout return the same object.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

public final class LayoutDashGridBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final GridView dashGridView;

    @NonNull
    public final ActionBarRefreshLayout dashSwipelayout;

    @NonNull
    public final ListView deviceCatgListview;

    @NonNull
    public final DrawerLayout drawerLayout;

    /**
     * Nested bindings for the two empty-state children; bind finds each as a plain View and wraps
     * it with EmptyViewBinding.bind.
     */
    @NonNull
    public final EmptyViewBinding emptyView;

    @NonNull
    public final EmptyViewBinding emptyViewDevice;

    @NonNull
    public final LinearLayout layout;

    private LayoutDashGridBinding(@NonNull DrawerLayout rootView, @NonNull GridView dashGridView,
            @NonNull ActionBarRefreshLayout dashSwipelayout, @NonNull ListView deviceCatgListview,
            @NonNull DrawerLayout drawerLayout, @NonNull EmptyViewBinding emptyView,
            @NonNull EmptyViewBinding emptyViewDevice, @NonNull LinearLayout layout) {
        this.rootView = rootView;
        this.dashGridView = dashGridView;
        this.dashSwipelayout = dashSwipelayout;
        this.deviceCatgListview = deviceCatgListview;
        this.drawerLayout = drawerLayout;
        this.emptyView = emptyView;
        this.emptyViewDevice = emptyViewDevice;
        this.layout = layout;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDashGridBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root takes no layout parameters from a container and
        // stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDashGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes false for attaching even when attachToParent is true, so the parent only supplies
        // layout parameters here. The addView below does the attaching, which needs a non-null
        // parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_dash_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDashGridBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first so a missing view can be reported by name.
        int id;
        missingId:
        {
            id = R.id.dash_grid_view;
            GridView dashGridView = ViewBindings.findChildViewById(rootView, id);
            if (dashGridView == null) {
                break missingId;
            }

            id = R.id.dash_swipelayout;
            ActionBarRefreshLayout dashSwipelayout = ViewBindings.findChildViewById(rootView, id);
            if (dashSwipelayout == null) {
                break missingId;
            }

            id = R.id.device_catg_listview;
            ListView deviceCatgListview = ViewBindings.findChildViewById(rootView, id);
            if (deviceCatgListview == null) {
                break missingId;
            }

            // The drawer is not searched for: it is the root view itself, cast once here and again
            // for the constructor.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.emptyView;
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            EmptyViewBinding binding_emptyView = EmptyViewBinding.bind(emptyView);

            id = R.id.emptyViewDevice;
            View emptyViewDevice = ViewBindings.findChildViewById(rootView, id);
            if (emptyViewDevice == null) {
                break missingId;
            }
            EmptyViewBinding binding_emptyViewDevice = EmptyViewBinding.bind(emptyViewDevice);

            id = R.id.layout;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            return new LayoutDashGridBinding((DrawerLayout) rootView, dashGridView, dashSwipelayout, deviceCatgListview,
                    drawerLayout, binding_emptyView, binding_emptyViewDevice, layout);
        }
        // Reached only through a break, with id still holding the first ID that was not found. For
        // example, if dash_grid_view exists but dash_swipelayout does not, id is
        // R.id.dash_swipelayout, the message names that resource, and the later lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
