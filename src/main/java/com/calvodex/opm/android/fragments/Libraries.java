/*
 * Shows the libraries page in a SliderBaseActivity host and gives its action bar a custom title
 * view. The layout, the custom bar view and the action bar setup are all done on first inflation
 * only. Later onCreateView calls just detach the cached view from its old parent and return it.
 */
package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;

public class Libraries extends BaseFragment {


    View parentView = null;
    ActionBar actionBar;

    View action_bar;
    TextView actionbarTitle;

    ActionBar.LayoutParams p;

    public Libraries() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (parentView == null) {

            parentView = inflater.inflate(R.layout.fragment_libraries_v11,
                    container, false);

            LayoutInflater mInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent. The layout params built next give it the action bar's
            // full width and centre it.
            action_bar = mInflater.inflate(R.layout.action_bar, null);
            p = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);


            actionbarTitle = (TextView) action_bar.findViewById(R.id.title);

            initActionbar();

        } else {

            if (((ViewGroup) parentView.getParent()) != null)

                ((ViewGroup) parentView.getParent()).removeView(parentView);
        }

        return parentView;
    }

    private void initActionbar() {

        // Requires a SliderBaseActivity host. If that host has no action bar, the method stops
        // before touching any view.
        actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        Drawable backArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_opm, null);
        Drawable wrappedBackArrow = DrawableCompat.wrap(backArrow);
        actionBar.setHomeAsUpIndicator(wrappedBackArrow);
        actionBar.setDisplayHomeAsUpEnabled(true);

        int options = ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP;

        // setDisplayOptions replaces the whole display mask with custom view plus home-as-up,
        // which is why the title flag is switched back on afterwards.
        actionBar.setDisplayOptions(options);
        actionBar.setCustomView(action_bar, p);

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setIcon(null);
        // The title goes into the custom bar's own TextView and is aligned to the start edge.
        actionbarTitle.setText(getString(R.string.libraries));
        actionbarTitle.setGravity(Gravity.START);


    }
}
