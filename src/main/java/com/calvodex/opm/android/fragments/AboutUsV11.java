/*
 * Shows the about screen for a SliderBaseActivityV11 host, using the same layout as the other
 * about fragment: app version, a privacy policy link opened in a browser, a third-party libraries
 * screen and a feedback row that composes an email. The action bar title comes from a string
 * resource and is set both in onCreateView and on every onResume. Helpers read views from
 * parentView, so they run after it is inflated.
 */
package com.calvodex.opm.android.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivityV11;
import com.calvodex.opm.android.utils.OPMDelegate;

public class AboutUsV11 extends BaseFragment {

    View parentView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.layout_about_us_v11, container, false);
        initDrawer();
        setVersion();
        initActionBar();

        return parentView;

    }

    private void initActionBar() {

        // The cast requires a SliderBaseActivityV11 host; getActivity and getSupportActionBar are
        // used without a null check here.
        SliderBaseActivityV11 sliderBaseActivity = ((SliderBaseActivityV11) getActivity());
        sliderBaseActivity.getSupportActionBar().setTitle(getString(R.string.abt_text));

    }

    private void initDrawer() {

        TextView sendFeedback = parentView.findViewById(R.id.send_feedback);
        TextView policy = parentView.findViewById(R.id.PrivacyPolicy);
        TextView thirdPartyLicense = parentView.findViewById(R.id.Thirdparty_License);


        policy.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                Uri uri = Uri.parse("https://www.vendor.example/privacy.html");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(browserIntent);

            }

        });

        thirdPartyLicense.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Switches the content to the V11 libraries screen through BaseFragment's
                // switchContentFragment.
                LibrariesV11 aboutUsV11 = new LibrariesV11();
                switchContentFragment(aboutUsV11);

            }

        });

        sendFeedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The message/rfc822 type limits the chooser to email apps, with the support
                // address preset as recipient; if no app can take it, the
                // ActivityNotFoundException is caught and nothing is shown.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
                try {
                    AboutUsV11.this.startActivity(Intent.createChooser(emailIntent, "Complete action using"));
                } catch (ActivityNotFoundException e) {
                }
            }
        });

    }

    private void setVersion() {

        TextView version = parentView.findViewById(R.id.version);
        // The version label string, a space, then the version from OPMDelegate.
        version.setText(getString(R.string.version_text) + " " + OPMDelegate.dINSTANCE.getVersion());

    }

    @Override
    public void onResume() {

        super.onResume();

        // Sets the title again whenever the fragment resumes.
        initActionBar();

    }

}
