/*
 * Shows the libraries page in a SliderBaseActivityV11 host. The layout is inflated once and reused
 * on later onCreateView calls after it is detached from its old parent.
 */
package com.calvodex.opm.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivityV11;

public class LibrariesV11 extends BaseFragment {

    View parentView = null;

    public LibrariesV11() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (parentView == null) {

            parentView = inflater.inflate(R.layout.fragment_libraries_v11,
                    container, false);
            // The title is set only on first inflation, so a reused view leaves the bar's current
            // title unchanged.
            initActionbar();

        } else {

            if (((ViewGroup) parentView.getParent()) != null)

                ((ViewGroup) parentView.getParent()).removeView(parentView);
        }

        return parentView;
    }

    private void initActionbar() {

        ActionBar actionBar = ((SliderBaseActivityV11) getActivity()).getSupportActionBar();
        actionBar.setTitle(getString(R.string.libraries));


    }
}
