/*
 * Builds the about screen: inflates the layout, uses the dark logo when the night theme is on,
 * shows the app version, and wires three rows to the privacy policy page, the third-party
 * libraries screen and the AppticsFeedback screen. A custom action bar view is inflated once in
 * onCreateView and applied by initActionBar there and again on every onResume, which also hides
 * the host's drawer. The host activity must be a SliderBaseActivity, since both cast to it.
 */
package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.zoho.apptics.feedback.AppticsFeedback;

public class AboutUs extends BaseFragment {

    /**
     * Inflated once in onCreateView and reused by initActionBar on each resume, together with its
     * layout params and title view.
     */
    View action_bar;
    ActionBar.LayoutParams layoutParams;
    ActionBar actionBar;
    TextView actionbarTitle;
    View parentView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.layout_about_us_v11, container, false);
        ImageView logoImageView = parentView.findViewById(R.id.app_image);
        // The layout's default logo is replaced only when isDarkTheme reports UI_MODE_NIGHT_YES.
        if (OPMDelegate.dINSTANCE.isDarkTheme(requireActivity()) == Configuration.UI_MODE_NIGHT_YES) {
            Drawable darkLogo = getContext().getDrawable(R.drawable.dark_ic_logo);
            logoImageView.setImageDrawable(darkLogo);
        }
        // Both helpers look up views in parentView, so they must run after it is inflated.
        initDrawer();
        setVersion();
        LayoutInflater inflater1 = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        action_bar = inflater1.inflate(R.layout.action_bar, null);
        // Full width and wrap-content height, centred; given separately because the view is
        // inflated without a parent.
        layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        actionbarTitle = action_bar.findViewById(R.id.title);
        // Relies on action_bar, layoutParams and actionbarTitle set just above.
        initActionBar();

        return parentView;

    }

    private void initActionBar() {

        // requireActivity throws if the fragment is not attached; the cast requires a
        // SliderBaseActivity host.
        actionBar = ((SliderBaseActivity) requireActivity()).getSupportActionBar();

        // Without a support action bar the custom view and title are skipped, but the drawer is
        // still hidden.
        if (actionBar != null) {
            actionBar.setCustomView(action_bar, layoutParams);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(null);
            actionbarTitle.setText("About Us");
            actionbarTitle.setGravity(Gravity.START);
        }
        ((SliderBaseActivity) requireActivity()).hideDrawer();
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

                Libraries aboutUsV11 = new Libraries();
                // Replaces this screen's content with the libraries list through BaseFragment's
                // switchContentFragment.
                switchContentFragment(aboutUsV11);

            }

        });

        sendFeedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                AppticsFeedback.INSTANCE.openFeedback(requireActivity());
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

        // Reapplies the custom view, title and drawer state each time the fragment returns to the
        // foreground.
        initActionBar();

    }

}
