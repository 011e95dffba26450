/*
 * Binds the views of the fragment_general_details layout to typed, non-null fields so callers can
 * reach them without their own id lookups. A caller either uses one of the two inflate methods,
 * which both end in bind, or passes an already inflated root to bind directly. bind looks up each
 * required view by id in a fixed order and builds the object only when every lookup succeeds;
 * otherwise it throws, naming the first id it could not find. The resulting object only holds
 * references and does no work after construction, and getRoot hands back the layout root, which
 * must be a CoordinatorLayout.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.RobotoFontTextView;

/**
 * Final, with every reference set once by the private constructor, which only bind calls, so any
 * instance a caller holds has all of its views present and never changes which views it points at.
 */
public final class FragmentGeneralDetailsBinding implements ViewBinding {
    /**
     * The inflated layout root, kept private and exposed only through getRoot, which returns it
     * typed as CoordinatorLayout rather than View, a narrower return type than the ViewBinding
     * contract asks for.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Every public field below is final and non-null once the object exists, and each points at a
     * descendant of rootView that bind found under an id matching the field name, such as
     * action_Manage for actionManage or eight_value for eightValue.
     */
    @NonNull
    public final RobotoFontTextView actionManage;

    @NonNull
    public final RobotoFontTextView actionSuppress;

    @NonNull
    public final FrameLayout availabilityPie;

    @NonNull
    public final RobotoFontTextView availabilityText;

    /**
     * Typed as ActionBarRefreshLayout, so the view at dash_swipelayout must be of that class; a
     * view of another class there fails with a ClassCastException inside bind at the assignment.
     */
    @NonNull
    public final ActionBarRefreshLayout dashSwipelayout;

    @NonNull
    public final LinearLayout detailLayout;

    @NonNull
    public final ScrollView deviceScrollView;

    @NonNull
    public final RobotoFontTextView displayName;

    /**
     * eightValue, eightlabel and eigthlayout are one of eleven sets, numbered one to eleven in
     * their names, that each pair two RobotoFontTextView fields with a LinearLayout; bind looks up
     * the members of each set together and in the order value, label, layout.
     */
    @NonNull
    public final RobotoFontTextView eightValue;

    @NonNull
    public final RobotoFontTextView eightlabel;

    @NonNull
    public final LinearLayout eigthlayout;

    @NonNull
    public final RobotoFontTextView elevenValue;

    @NonNull
    public final RobotoFontTextView elevenlabel;

    @NonNull
    public final LinearLayout elevenlayout;

    @NonNull
    public final RobotoFontTextView fiveValue;

    @NonNull
    public final RobotoFontTextView fivelabel;

    @NonNull
    public final LinearLayout fivelayout;

    @NonNull
    public final RobotoFontTextView fourValue;

    @NonNull
    public final RobotoFontTextView fourlabel;

    @NonNull
    public final LinearLayout fourlayout;

    /**
     * manageLayout and manageProgress, like suppressLayout and suppressProgress further down, pair
     * a RelativeLayout with a ProgressBar; bind requires all four, so the layout must contain each
     * of them even if a screen leaves some hidden.
     */
    @NonNull
    public final RelativeLayout manageLayout;

    @NonNull
    public final ProgressBar manageProgress;

    @NonNull
    public final RobotoFontTextView nineValue;

    @NonNull
    public final RobotoFontTextView ninelabel;

    @NonNull
    public final LinearLayout ninelayout;

    @NonNull
    public final RobotoFontTextView oneValue;

    @NonNull
    public final RobotoFontTextView onelabel;

    @NonNull
    public final LinearLayout onelayout;

    @NonNull
    public final LinearLayout options;

    /**
     * A material FloatingActionButton; the layout must declare a view of this class or a subclass
     * at perform_actions for the cast in bind to succeed.
     */
    @NonNull
    public final FloatingActionButton performActions;

    @NonNull
    public final FrameLayout responsePie;

    @NonNull
    public final RobotoFontTextView responseText;

    @NonNull
    public final RobotoFontTextView sevenValue;

    @NonNull
    public final RobotoFontTextView sevenlabel;

    @NonNull
    public final LinearLayout sevenlayout;

    @NonNull
    public final RobotoFontTextView sixValue;

    @NonNull
    public final RobotoFontTextView sixlabel;

    @NonNull
    public final LinearLayout sixlayout;

    /**
     * Held as a plain View, so any view class at status_color passes bind, and callers get only
     * View methods unless they cast it.
     */
    @NonNull
    public final View statusColor;

    @NonNull
    public final RelativeLayout suppressLayout;

    @NonNull
    public final ProgressBar suppressProgress;

    @NonNull
    public final RobotoFontTextView tenValue;

    @NonNull
    public final RobotoFontTextView tenlabel;

    @NonNull
    public final LinearLayout tenlayout;

    @NonNull
    public final RobotoFontTextView threeValue;

    @NonNull
    public final RobotoFontTextView threelabel;

    @NonNull
    public final LinearLayout threelayout;

    @NonNull
    public final LinearLayout transparentView;

    @NonNull
    public final RobotoFontTextView twoValue;

    @NonNull
    public final RobotoFontTextView twolabel;

    @NonNull
    public final LinearLayout twolayout;

    /**
     * Private, so an instance can only come from bind, which has already checked every argument
     * for null. Many neighbouring parameters share a type, so the argument order in bind must
     * match this list exactly, because a swapped pair of same-typed views would still compile.
     */
    private FragmentGeneralDetailsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull RobotoFontTextView actionManage, @NonNull RobotoFontTextView actionSuppress,
            @NonNull FrameLayout availabilityPie, @NonNull RobotoFontTextView availabilityText,
            @NonNull ActionBarRefreshLayout dashSwipelayout, @NonNull LinearLayout detailLayout,
            @NonNull ScrollView deviceScrollView, @NonNull RobotoFontTextView displayName,
            @NonNull RobotoFontTextView eightValue, @NonNull RobotoFontTextView eightlabel,
            @NonNull LinearLayout eigthlayout, @NonNull RobotoFontTextView elevenValue,
            @NonNull RobotoFontTextView elevenlabel, @NonNull LinearLayout elevenlayout,
            @NonNull RobotoFontTextView fiveValue, @NonNull RobotoFontTextView fivelabel,
            @NonNull LinearLayout fivelayout, @NonNull RobotoFontTextView fourValue,
            @NonNull RobotoFontTextView fourlabel, @NonNull LinearLayout fourlayout,
            @NonNull RelativeLayout manageLayout, @NonNull ProgressBar manageProgress,
            @NonNull RobotoFontTextView nineValue, @NonNull RobotoFontTextView ninelabel,
            @NonNull LinearLayout ninelayout, @NonNull RobotoFontTextView oneValue,
            @NonNull RobotoFontTextView onelabel, @NonNull LinearLayout onelayout,
            @NonNull LinearLayout options, @NonNull FloatingActionButton performActions,
            @NonNull FrameLayout responsePie, @NonNull RobotoFontTextView responseText,
            @NonNull RobotoFontTextView sevenValue, @NonNull RobotoFontTextView sevenlabel,
            @NonNull LinearLayout sevenlayout, @NonNull RobotoFontTextView sixValue,
            @NonNull RobotoFontTextView sixlabel, @NonNull LinearLayout sixlayout,
            @NonNull View statusColor, @NonNull RelativeLayout suppressLayout,
            @NonNull ProgressBar suppressProgress, @NonNull RobotoFontTextView tenValue,
            @NonNull RobotoFontTextView tenlabel, @NonNull LinearLayout tenlayout,
            @NonNull RobotoFontTextView threeValue, @NonNull RobotoFontTextView threelabel,
            @NonNull LinearLayout threelayout, @NonNull LinearLayout transparentView,
            @NonNull RobotoFontTextView twoValue, @NonNull RobotoFontTextView twolabel,
            @NonNull LinearLayout twolayout) {
        this.rootView = rootView;
        this.actionManage = actionManage;
        this.actionSuppress = actionSuppress;
        this.availabilityPie = availabilityPie;
        this.availabilityText = availabilityText;
        this.dashSwipelayout = dashSwipelayout;
        this.detailLayout = detailLayout;
        this.deviceScrollView = deviceScrollView;
        this.displayName = displayName;
        this.eightValue = eightValue;
        this.eightlabel = eightlabel;
        this.eigthlayout = eigthlayout;
        this.elevenValue = elevenValue;
        this.elevenlabel = elevenlabel;
        this.elevenlayout = elevenlayout;
        this.fiveValue = fiveValue;
        this.fivelabel = fivelabel;
        this.fivelayout = fivelayout;
        this.fourValue = fourValue;
        this.fourlabel = fourlabel;
        this.fourlayout = fourlayout;
        this.manageLayout = manageLayout;
        this.manageProgress = manageProgress;
        this.nineValue = nineValue;
        this.ninelabel = ninelabel;
        this.ninelayout = ninelayout;
        this.oneValue = oneValue;
        this.onelabel = onelabel;
        this.onelayout = onelayout;
        this.options = options;
        this.performActions = performActions;
        this.responsePie = responsePie;
        this.responseText = responseText;
        this.sevenValue = sevenValue;
        this.sevenlabel = sevenlabel;
        this.sevenlayout = sevenlayout;
        this.sixValue = sixValue;
        this.sixlabel = sixlabel;
        this.sixlayout = sixlayout;
        this.statusColor = statusColor;
        this.suppressLayout = suppressLayout;
        this.suppressProgress = suppressProgress;
        this.tenValue = tenValue;
        this.tenlabel = tenlabel;
        this.tenlayout = tenlayout;
        this.threeValue = threeValue;
        this.threelabel = threelabel;
        this.threelayout = threelayout;
        this.transparentView = transparentView;
        this.twoValue = twoValue;
        this.twolabel = twolabel;
        this.twolayout = twolayout;
    }

    /**
     * Returns the CoordinatorLayout that bind received; on the inflate paths this is the view
     * inflated from the layout, never the parent it may have been added to.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is attached
     * nowhere; the caller must add getRoot to a view hierarchy itself.
     */
    @NonNull
    public static FragmentGeneralDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it. When attachToParent is true, parent must be non-null,
     * because addView is then called on it; when false, parent may be null and is used only during
     * inflation.
     */
    @NonNull
    public static FragmentGeneralDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false here, because with true LayoutInflater returns the parent instead of
        // the new root, and bind would then search and cast the wrong view. Passing parent still
        // lets the inflater build layout params for the root that fit the parent's type.
        View root = inflater.inflate(R.layout.fragment_general_details, parent, false);
        // Adding the root to the parent by hand after inflation gives the same end result as
        // inflating with attachment, while root still refers to the inflated view.
        if (attachToParent) {
            parent.addView(root);
        }
        // If the layout lacks a required id, bind throws here after any addView above has already
        // happened, so the new view stays attached to the parent even though the caller receives
        // no binding.
        return bind(root);
    }

    /**
     * Accepts a root inflated elsewhere, for example by a fragment's own inflater call. The root
     * must be a CoordinatorLayout that contains a view for every required id; otherwise this
     * method throws and returns nothing.
     */
    @NonNull
    public static FragmentGeneralDetailsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // The labelled block gives all failures one exit: each break skips the rest of the lookups
        // and the constructor call and falls through to the single throw after the block, with id
        // still holding the resource that failed.
        missingId: {
            // id is assigned before each lookup and never after it, so at a break it names the
            // view just searched for. The lookup order therefore decides which id is reported when
            // several are missing; if both action_suppress and options are absent, the message
            // names action_suppress, because it is checked first.
            id = R.id.action_Manage;
            // findChildViewById searches the descendants of rootView for the id and returns null
            // when none matches; the generic result is cast to the declared local type on
            // assignment, so a view of the wrong class throws here instead of breaking.
            RobotoFontTextView actionManage = ViewBindings.findChildViewById(rootView, id);
            if (actionManage == null) {
                break missingId;
            }

            id = R.id.action_suppress;
            RobotoFontTextView actionSuppress = ViewBindings.findChildViewById(rootView, id);
            if (actionSuppress == null) {
                break missingId;
            }

            id = R.id.availability_Pie;
            FrameLayout availabilityPie = ViewBindings.findChildViewById(rootView, id);
            if (availabilityPie == null) {
                break missingId;
            }

            id = R.id.availabilityText;
            RobotoFontTextView availabilityText = ViewBindings.findChildViewById(rootView, id);
            if (availabilityText == null) {
                break missingId;
            }

            id = R.id.dash_swipelayout;
            // The only lookup typed as ActionBarRefreshLayout; a view of another class at this id
            // throws ClassCastException here and never reaches the missing-view message below.
            ActionBarRefreshLayout dashSwipelayout = ViewBindings.findChildViewById(rootView, id);
            if (dashSwipelayout == null) {
                break missingId;
            }

            id = R.id.detail_layout;
            LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailLayout == null) {
                break missingId;
            }

            id = R.id.device_scroll_view;
            ScrollView deviceScrollView = ViewBindings.findChildViewById(rootView, id);
            if (deviceScrollView == null) {
                break missingId;
            }

            id = R.id.display_name;
            RobotoFontTextView displayName = ViewBindings.findChildViewById(rootView, id);
            if (displayName == null) {
                break missingId;
            }

            id = R.id.eight_value;
            RobotoFontTextView eightValue = ViewBindings.findChildViewById(rootView, id);
            if (eightValue == null) {
                break missingId;
            }

            id = R.id.eightlabel;
            RobotoFontTextView eightlabel = ViewBindings.findChildViewById(rootView, id);
            if (eightlabel == null) {
                break missingId;
            }

            id = R.id.eigthlayout;
            LinearLayout eigthlayout = ViewBindings.findChildViewById(rootView, id);
            if (eigthlayout == null) {
                break missingId;
            }

            id = R.id.eleven_value;
            RobotoFontTextView elevenValue = ViewBindings.findChildViewById(rootView, id);
            if (elevenValue == null) {
                break missingId;
            }

            id = R.id.elevenlabel;
            RobotoFontTextView elevenlabel = ViewBindings.findChildViewById(rootView, id);
            if (elevenlabel == null) {
                break missingId;
            }

            id = R.id.elevenlayout;
            LinearLayout elevenlayout = ViewBindings.findChildViewById(rootView, id);
            if (elevenlayout == null) {
                break missingId;
            }

            id = R.id.five_value;
            RobotoFontTextView fiveValue = ViewBindings.findChildViewById(rootView, id);
            if (fiveValue == null) {
                break missingId;
            }

            id = R.id.fivelabel;
            RobotoFontTextView fivelabel = ViewBindings.findChildViewById(rootView, id);
            if (fivelabel == null) {
                break missingId;
            }

            id = R.id.fivelayout;
            LinearLayout fivelayout = ViewBindings.findChildViewById(rootView, id);
            if (fivelayout == null) {
                break missingId;
            }

            id = R.id.four_value;
            RobotoFontTextView fourValue = ViewBindings.findChildViewById(rootView, id);
            if (fourValue == null) {
                break missingId;
            }

            id = R.id.fourlabel;
            RobotoFontTextView fourlabel = ViewBindings.findChildViewById(rootView, id);
            if (fourlabel == null) {
                break missingId;
            }

            id = R.id.fourlayout;
            LinearLayout fourlayout = ViewBindings.findChildViewById(rootView, id);
            if (fourlayout == null) {
                break missingId;
            }

            id = R.id.manage_layout;
            RelativeLayout manageLayout = ViewBindings.findChildViewById(rootView, id);
            if (manageLayout == null) {
                break missingId;
            }

            id = R.id.manage_progress;
            ProgressBar manageProgress = ViewBindings.findChildViewById(rootView, id);
            if (manageProgress == null) {
                break missingId;
            }

            id = R.id.nine_value;
            RobotoFontTextView nineValue = ViewBindings.findChildViewById(rootView, id);
            if (nineValue == null) {
                break missingId;
            }

            id = R.id.ninelabel;
            RobotoFontTextView ninelabel = ViewBindings.findChildViewById(rootView, id);
            if (ninelabel == null) {
                break missingId;
            }

            id = R.id.ninelayout;
            LinearLayout ninelayout = ViewBindings.findChildViewById(rootView, id);
            if (ninelayout == null) {
                break missingId;
            }

            id = R.id.one_value;
            RobotoFontTextView oneValue = ViewBindings.findChildViewById(rootView, id);
            if (oneValue == null) {
                break missingId;
            }

            id = R.id.onelabel;
            RobotoFontTextView onelabel = ViewBindings.findChildViewById(rootView, id);
            if (onelabel == null) {
                break missingId;
            }

            id = R.id.onelayout;
            LinearLayout onelayout = ViewBindings.findChildViewById(rootView, id);
            if (onelayout == null) {
                break missingId;
            }

            id = R.id.options;
            LinearLayout options = ViewBindings.findChildViewById(rootView, id);
            if (options == null) {
                break missingId;
            }

            id = R.id.perform_actions;
            // The layout needs a FloatingActionButton or a subclass at perform_actions; the
            // material library class must be on the classpath for this lookup to compile and run.
            FloatingActionButton performActions = ViewBindings.findChildViewById(rootView, id);
            if (performActions == null) {
                break missingId;
            }

            id = R.id.response_pie;
            FrameLayout responsePie = ViewBindings.findChildViewById(rootView, id);
            if (responsePie == null) {
                break missingId;
            }

            id = R.id.responseText;
            RobotoFontTextView responseText = ViewBindings.findChildViewById(rootView, id);
            if (responseText == null) {
                break missingId;
            }

            id = R.id.seven_value;
            RobotoFontTextView sevenValue = ViewBindings.findChildViewById(rootView, id);
            if (sevenValue == null) {
                break missingId;
            }

            id = R.id.sevenlabel;
            RobotoFontTextView sevenlabel = ViewBindings.findChildViewById(rootView, id);
            if (sevenlabel == null) {
                break missingId;
            }

            id = R.id.sevenlayout;
            LinearLayout sevenlayout = ViewBindings.findChildViewById(rootView, id);
            if (sevenlayout == null) {
                break missingId;
            }

            id = R.id.six_value;
            RobotoFontTextView sixValue = ViewBindings.findChildViewById(rootView, id);
            if (sixValue == null) {
                break missingId;
            }

            id = R.id.sixlabel;
            RobotoFontTextView sixlabel = ViewBindings.findChildViewById(rootView, id);
            if (sixlabel == null) {
                break missingId;
            }

            id = R.id.sixlayout;
            LinearLayout sixlayout = ViewBindings.findChildViewById(rootView, id);
            if (sixlayout == null) {
                break missingId;
            }

            id = R.id.status_color;
            // Looked up as a plain View, so this check fails only when no view at all carries
            // status_color, whatever its class.
            View statusColor = ViewBindings.findChildViewById(rootView, id);
            if (statusColor == null) {
                break missingId;
            }

            id = R.id.suppress_layout;
            RelativeLayout suppressLayout = ViewBindings.findChildViewById(rootView, id);
            if (suppressLayout == null) {
                break missingId;
            }

            id = R.id.suppress_progress;
            ProgressBar suppressProgress = ViewBindings.findChildViewById(rootView, id);
            if (suppressProgress == null) {
                break missingId;
            }

            id = R.id.ten_value;
            RobotoFontTextView tenValue = ViewBindings.findChildViewById(rootView, id);
            if (tenValue == null) {
                break missingId;
            }

            id = R.id.tenlabel;
            RobotoFontTextView tenlabel = ViewBindings.findChildViewById(rootView, id);
            if (tenlabel == null) {
                break missingId;
            }

            id = R.id.tenlayout;
            LinearLayout tenlayout = ViewBindings.findChildViewById(rootView, id);
            if (tenlayout == null) {
                break missingId;
            }

            id = R.id.three_value;
            RobotoFontTextView threeValue = ViewBindings.findChildViewById(rootView, id);
            if (threeValue == null) {
                break missingId;
            }

            id = R.id.threelabel;
            RobotoFontTextView threelabel = ViewBindings.findChildViewById(rootView, id);
            if (threelabel == null) {
                break missingId;
            }

            id = R.id.threelayout;
            LinearLayout threelayout = ViewBindings.findChildViewById(rootView, id);
            if (threelayout == null) {
                break missingId;
            }

            id = R.id.transparentView;
            LinearLayout transparentView = ViewBindings.findChildViewById(rootView, id);
            if (transparentView == null) {
                break missingId;
            }

            id = R.id.two_value;
            RobotoFontTextView twoValue = ViewBindings.findChildViewById(rootView, id);
            if (twoValue == null) {
                break missingId;
            }

            id = R.id.twolabel;
            RobotoFontTextView twolabel = ViewBindings.findChildViewById(rootView, id);
            if (twolabel == null) {
                break missingId;
            }

            id = R.id.twolayout;
            LinearLayout twolayout = ViewBindings.findChildViewById(rootView, id);
            if (twolayout == null) {
                break missingId;
            }

            // Reached only when no lookup broke out, so every argument is non-null here. The cast
            // of rootView throws ClassCastException if the layout root is not a CoordinatorLayout,
            // a check that none of the lookups above make.
            return new FragmentGeneralDetailsBinding((CoordinatorLayout) rootView, actionManage,
                    actionSuppress, availabilityPie, availabilityText, dashSwipelayout,
                    detailLayout, deviceScrollView, displayName, eightValue, eightlabel,
                    eigthlayout, elevenValue, elevenlabel, elevenlayout, fiveValue, fivelabel,
                    fivelayout, fourValue, fourlabel, fourlayout, manageLayout, manageProgress,
                    nineValue, ninelabel, ninelayout, oneValue, onelabel, onelayout, options,
                    performActions, responsePie, responseText, sevenValue, sevenlabel, sevenlayout,
                    sixValue, sixlabel, sixlayout, statusColor, suppressLayout, suppressProgress,
                    tenValue, tenlabel, tenlayout, threeValue, threelabel, threelayout,
                    transparentView, twoValue, twolabel, twolayout);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry resource name, so the message shows a readable name, such as the
        // entry name options, instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown before any binding object is created, so a failed bind leaves no partly filled
        // instance behind; callers see only this exception, whose message carries the missing
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
