/*
 * Builds the settings screen from a view binding, showing or hiding rows by the host package name
 * and by flags on the SettingUtil singleton, and forwarding row clicks to the Listeners object
 * held there. onCreateView inflates the binding and wires the rows in initFragment. When the
 * arguments carry a "true" flag, it then replays a click on the personalize or analytics row. A
 * timeout dialog clamps a seconds value into 30..100 and writes it back to the singleton and the
 * row label. onResume picks which follow banner to show and sets the toolbar title.
 */
package com.calvodex.commonsetting.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.calvodex.commonsetting.R;
import com.calvodex.commonsetting.databinding.LayoutSettingsPBinding;
import com.calvodex.commonsetting.interfaces.Listeners;
import com.calvodex.commonsetting.utils.SettingUtil;

public class Settings extends SettingsBaseFragment {

    private LayoutSettingsPBinding binding=null;
    private Listeners listeners;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initFragment reads binding, so the inflate must come first. The click handlers read the
        // listeners field only when clicked, so assigning it after initFragment still reaches
        // them.
        binding= LayoutSettingsPBinding.inflate(inflater);
        initFragment();
        listeners=SettingUtil.INSTANCE.listeners;
        if (getArguments() !=null && getArguments().getString("themechanged_value_to_settings") != null) {
            if(getArguments().getString("themechanged_value_to_settings").equals("true")) {
                // The click replays the personalize row's handler. The argument is then set to
                // null so a later recreation with the same arguments does not repeat it. The
                // screenshot key is checked only when the theme key is present but not "true".
                binding.personalize.performClick();
                getArguments().putString("themechanged_value_to_settings", null);
            } else if (getArguments().getString("screenshot_changed") != null) {
                if(getArguments().getString("screenshot_changed").equals("true")) {
                    binding.analytics.performClick();
                    getArguments().putString("screenshot_changed", null);
                }
            }
        }
        SettingUtil.INSTANCE.updateUIMode(requireActivity());
        return binding.getRoot();
    }

    private void initFragment(){
        try {
            // All steps run in order inside one try, so an exception in any step leaves every
            // later listener and label unset. The personalize row and its divider are toggled
            // together: they show for the listed package or when the personalize flag is set.
            if (SettingUtil.INSTANCE.application.getPackageName().contains("com.calvodex.opm") || SettingUtil.INSTANCE.isPersonaliseViewEnabled) {
                binding.personalize.setVisibility(View.VISIBLE);
                binding.personalizeDivider.getRoot().setVisibility(View.VISIBLE);
            } else {
                binding.personalize.setVisibility(View.GONE);
                binding.personalizeDivider.getRoot().setVisibility(View.GONE);
            }

            if(SettingUtil.INSTANCE.application.getPackageName().contains("com.calvodex.apm") || SettingUtil.INSTANCE.application.getPackageName().contains("com.calvodex.opm") || SettingUtil.INSTANCE.isPushNotificationsViewEnabled) {
                binding.pushNotifications.setVisibility(View.VISIBLE);
                binding.pushNotificationsDivider.getRoot().setVisibility(View.VISIBLE);
            } else {
                binding.pushNotifications.setVisibility(View.GONE);
                binding.pushNotificationsDivider.getRoot().setVisibility(View.GONE);
            }

            // Only the listed package shows the timeout row, and its label is seeded from the
            // stored seconds value. The click listener below is attached whether or not the row is
            // visible.
            if(SettingUtil.INSTANCE.application.getPackageName().contains("com.calvodex.apm")){
                binding.timeOutInterval.setVisibility(View.VISIBLE);
                binding.timeOutIntervalDivider.getRoot().setVisibility(View.VISIBLE);
                binding.timeoutEditIcon.setText(SettingUtil.INSTANCE.timeoutValueforAPM.toString() + " seconds");
            }
            binding.timeOutInterval.setOnClickListener(v -> createTimeOutDialog());
            binding.applock.setOnClickListener(v -> {
                    if(getActivity()!=null && listeners!=null) {
                        listeners.applockClicked();
                    }
            });

            // Both follow views report which variant was tapped before opening the link. The event
            // is sent only when listeners exist, but the link opens even without them.
            binding.followLinkedIn.setOnClickListener(v -> {
                if(listeners!=null){
                    listeners.linkedinClickedEvent(SettingUtil.FollowOnLinkedIn.BANNER);
                }
                SettingUtil.OpenLinkedIn(requireContext());
            });

            binding.followLinkedInMini.setOnClickListener(v -> {
                if(listeners!=null){
                    listeners.linkedinClickedEvent(SettingUtil.FollowOnLinkedIn.MINI);
                }
                SettingUtil.OpenLinkedIn(requireContext());
            });

            if(getArguments()!=null) {
                String server_name = getArguments().getString("servername");
                String domain = getArguments().getString("domainstring") + "://" + server_name + ":";
                String displayed_text;
                try {
                    Object rawPort = getArguments().get("port");
                    // A String port is parsed to an int. If parsing throws, the catch shows the
                    // raw string instead, so a value like "80a" still appears as typed.
                    int port = rawPort instanceof String ? Integer.parseInt((String) rawPort) : getArguments().getInt("port");
                    displayed_text = domain + port;
                    binding.serverName.setText(displayed_text);
                } catch (Exception ex) {
                    // the port may be stored as a string instead of an int
                    String port = getArguments().getString("port");
                    displayed_text = domain + port;
                    binding.serverName.setText(displayed_text);
                }

            }
            binding.privacy.setOnClickListener(v -> {
                if(listeners!=null){
                   SettingUtil.OpenLinkInBrowser(requireContext(), getString(R.string.privacy_link));
                }
            });

            binding.analytics.setOnClickListener(v -> {
                if(listeners!=null){
                    listeners.analyticsClicked();
                }
            });

            binding.personalize.setOnClickListener(v -> {
                if(listeners!=null){
                    listeners.personalizeClicked();
                }
            });

            binding.followText.setCompoundDrawablePadding(15);


            binding.aboutUs.setOnClickListener(v -> {
                if(listeners!=null){
                    listeners.aboutUsClicked();
                }
            });


            // When no listeners are set yet, the click re-reads them from the singleton instead of
            // acting, so a second tap can reach serverDetailPageClicked.
            binding.serverDetails.setOnClickListener(v -> {
                if(listeners!=null){
                    listeners.serverDetailPageClicked();
                } else{
                    listeners=SettingUtil.INSTANCE.listeners;
                }
            });

            binding.btnLogout.setOnClickListener(v -> {
                // With confirmation on, logout runs only from the dialog's positive button;
                // otherwise it is sent straight away.
                if(SettingUtil.INSTANCE.askConfirmationWhileLogout) {
                    MaterialAlertDialogBuilder lDBuilder = new MaterialAlertDialogBuilder(requireContext());
                    lDBuilder.setMessage(getString(R.string.are_you_sure_you_want_to_logout));
                    lDBuilder.setNegativeButton(getString(R.string.btn_cancel), null);
                    lDBuilder.setPositiveButton(getString(R.string.logout), (dialog, which) -> {
                        if(listeners!=null){
                            listeners.logoutClicked();
                        }
                    });
                    if(SettingUtil.INSTANCE.askToEnableApplockWhileLogout) {
                        // The enable-app-lock button is added only when the singleton asks for it
                        // and the app-lock status is -1 or 0.
                        if (SettingUtil.INSTANCE.appLockInstance.getStatus() == -1 || SettingUtil.INSTANCE.appLockInstance.getStatus() == 0) {
                            lDBuilder.setNeutralButton(getString(R.string.enable_applock), (dialog, which) -> {
                                if (listeners != null) {
                                    listeners.applockClicked();
                                }
                            });
                        }
                    }
                    lDBuilder.show();
                } else {
                    if(listeners!=null){
                        listeners.logoutClicked();
                    }
                }
            });
            binding.pushNotifications.setOnClickListener(v -> {
                if(listeners!=null){
                    listeners.notificationSettingsClicked();
                }

            });

            if(SettingUtil.INSTANCE.appVersion != null) {
                String version = getString(R.string.app_version) + " : " + SettingUtil.INSTANCE.appVersion;
                binding.appVersion.setText(version);
                binding.appVersion.setVisibility(View.VISIBLE);
            }
    } catch (Exception ignore){}
    }

    private void createTimeOutDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view= LayoutInflater.from(getContext()).inflate(R.layout.time_out_dialog,null);
        TextView timeout=view.findViewById(R.id.new_time_out_interval);
        timeout.requestFocus();
        // The keyboard request is posted 100 ms after focusing the field, and it is skipped if the
        // fragment no longer has an activity by then.
        timeout.postDelayed(() -> {
            if(getActivity()!=null){
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(timeout, 0);
            }
        }, 100);
        builder.setView(view);
        builder.setPositiveButton("SAVE", (dialog, which) -> {
            String textInput=timeout.getText().toString();
            // An empty entry resets the field to "30" but leaves the stored value and the row
            // label unchanged; the listener below is still told "30".
            if(textInput.isEmpty()){
                timeout.setText("30");
                dialog.cancel();
            }else if(textInput.length()>0){
                // clamp the interval to 30..100 seconds
                int time;
                try {
                    time=Integer.parseInt(textInput);
                } catch (NumberFormatException e) {
                    // Text that fails to parse is treated as out of range by its sign. For
                    // example, "-99999999999" becomes the int minimum and clamps to 30, while
                    // non-numeric text without a leading minus becomes the maximum and clamps to
                    // 100.
                    time=textInput.startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                }
                // For example, 45 is kept as typed, 12 becomes 30 and 150 becomes 100.
                if(time >=30 && time<=100 ){
                    timeout.setText(textInput);
                    dialog.cancel();
                }else{
                    if(time <30){
                        timeout.setText("30");
                        dialog.cancel();
                    }else if(time>100){
                        timeout.setText("100");
                        dialog.cancel();
                    }else{
                        timeout.setText("30");
                        dialog.cancel();
                    }
                }

                binding.timeoutEditIcon.setText(timeout.getText().toString() + " seconds");
                // After clamping, the field holds text that parses to a value in 30..100, so this
                // parse matches the label just set.
                SettingUtil.INSTANCE.timeoutValueforAPM = Integer.parseInt(timeout.getText().toString());
            }
            // Runs for every SAVE, including the empty case, and passes the field text rather than
            // the parsed int.
            if (getActivity() != null && listeners != null) {
                listeners.timeoutIntervalClicked(timeout.getText().toString());
            }
        });
        builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());

        builder.create().show();
    }

    @Override
    public void onResume() {

        // The banner state is re-read on every resume, so a change made elsewhere shows here. A
        // state other than the two known values hides both views.
        if(SettingUtil.INSTANCE.linkedInBannerState == SettingUtil.FollowOnLinkedIn.MINI) {
            binding.followLinkedInMini.setVisibility(View.VISIBLE);
            binding.followLinkedIn.setVisibility(View.GONE);
        }else if(SettingUtil.INSTANCE.linkedInBannerState == SettingUtil.FollowOnLinkedIn.BANNER){
            binding.followLinkedInMini.setVisibility(View.GONE);
            binding.followLinkedIn.setVisibility(View.VISIBLE);
        }else {
            binding.followLinkedInMini.setVisibility(View.GONE);
            binding.followLinkedIn.setVisibility(View.GONE);
        }
        super.onResume();
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_activity_settings);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the not-touchable flag on the host window as the fragment is destroyed, so the
        // window is not left ignoring touches.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
