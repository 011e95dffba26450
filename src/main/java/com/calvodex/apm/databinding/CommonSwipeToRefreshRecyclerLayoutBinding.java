/*
 * Holds typed references to the views of the common_swipe_to_refresh_recycler_layout layout, whose
 * root is a SwipeRefreshLayout. Either inflate overload turns the layout resource into a view tree
 * and hands it to bind. bind can also be called directly on a tree inflated elsewhere. It looks up
 * each required child by id and passes them all to the private constructor. Fields are final and
 * set once, so a binding stays tied to the one tree it was built from. If any looked-up child is
 * absent, bind throws instead of returning a partly filled binding.
 */
package com.calvodex.apm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.calvodex.apm.R;

public final class CommonSwipeToRefreshRecyclerLayoutBinding implements ViewBinding {
    /**
     * Same object as swipe2Refresh; kept private and exposed through getRoot as the ViewBinding
     * interface requires.
     */
    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final LinearLayout infoSection;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final ProgressBar loader;

    @NonNull
    public final TextView noContentInfo;

    @NonNull
    public final RecyclerView recyclerViewList;

    @NonNull
    public final Button refreshButton;

    @NonNull
    public final View searchSeparator;

    /**
     * Not a child view: bind stores the root itself here, so this field and getRoot() return the
     * same SwipeRefreshLayout.
     */
    @NonNull
    public final SwipeRefreshLayout swipe2Refresh;

    @NonNull
    public final MaterialToolbar toolbar;

    private CommonSwipeToRefreshRecyclerLayoutBinding(@NonNull SwipeRefreshLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout infoSection,
            @NonNull TextView infoText, @NonNull ProgressBar loader,
            @NonNull TextView noContentInfo, @NonNull RecyclerView recyclerViewList,
            @NonNull Button refreshButton, @NonNull View searchSeparator,
            @NonNull SwipeRefreshLayout swipe2Refresh, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.infoSection = infoSection;
        this.infoText = infoText;
        this.loader = loader;
        this.noContentInfo = noContentInfo;
        this.recyclerViewList = recyclerViewList;
        this.refreshButton = refreshButton;
        this.searchSeparator = searchSeparator;
        this.swipe2Refresh = swipe2Refresh;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonSwipeToRefreshRecyclerLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is
        // returned detached; the caller must add it to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonSwipeToRefreshRecyclerLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater build layout params for
        // that parent without adding the view. Attaching is done separately below, and that
        // addView call needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.common_swipe_to_refresh_recycler_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonSwipeToRefreshRecyclerLayoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported in the exception below.
        int id;
        // Each step stores an id before its lookup. When a lookup returns null, the break leaves
        // id naming that view, so the first absent view in this order is the one reported.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.info_section;
            LinearLayout infoSection = ViewBindings.findChildViewById(rootView, id);
            if (infoSection == null) {
                break missingId;
            }

            id = R.id.infoText;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.loader;
            ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }

            id = R.id.no_content_info;
            TextView noContentInfo = ViewBindings.findChildViewById(rootView, id);
            if (noContentInfo == null) {
                break missingId;
            }

            id = R.id.recycler_view_list;
            RecyclerView recyclerViewList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewList == null) {
                break missingId;
            }

            id = R.id.refreshButton;
            Button refreshButton = ViewBindings.findChildViewById(rootView, id);
            if (refreshButton == null) {
                break missingId;
            }

            id = R.id.search_separator;
            View searchSeparator = ViewBindings.findChildViewById(rootView, id);
            if (searchSeparator == null) {
                break missingId;
            }

            // A cast of the root, not a lookup: no id is set, so this view cannot be reported
            // missing. A root that is not a SwipeRefreshLayout fails here with ClassCastException.
            SwipeRefreshLayout swipe2Refresh = (SwipeRefreshLayout) rootView;

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as swipe2Refresh.
            return new CommonSwipeToRefreshRecyclerLayoutBinding((SwipeRefreshLayout) rootView,
                    appBarLayout, infoSection, infoText, loader, noContentInfo, recyclerViewList,
                    refreshButton, searchSeparator, swipe2Refresh, toolbar);
        }
        // getResourceName gives the full name in the form package:id/toolbar when the toolbar
        // lookup failed, so the message names the layout id rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
