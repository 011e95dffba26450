/*
 * Settings screen for the analytics privacy switches: usage tracking, crash reporting and
 * shake-for-feedback. A screenshot switch is added only when the package name contains
 * "com.calvodex.opm". onCreateView attaches listeners that write each change to
 * AppticsSettingsUtil and then notify the PrivacyListener. onResume pushes the stored values back
 * into the switches while restoring is true, so those programmatic changes are not written back or
 * reported. SettingUtil.INSTANCE.screenshotstatuschanged is shared state: a screenshot click sets
 * it to true, and each resume resets it to false.
 */
package com.calvodex.commonsetting.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity

import com.calvodex.commonsetting.R
import com.calvodex.commonsetting.databinding.FragmentPrivacyPBinding
import com.calvodex.commonsetting.interfaces.PrivacyListener
import com.calvodex.commonsetting.utils.AppticsSettingsUtil
import com.calvodex.commonsetting.utils.SettingUtil

class AnalyticsFragmentPlugin() : SettingsBaseFragment() {
    private lateinit var binding: FragmentPrivacyPBinding
    /**
     * The listener is fetched from SettingUtil on every onCreateView; when it is null, the notify
     * calls are skipped.
     */
    private var privacyListeners: PrivacyListener? = null
    /**
     * This flag is true only while onResume copies stored values into the switches.
     */
    private var restoring = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        privacyListeners = SettingUtil.INSTANCE.privacyListener

        binding = FragmentPrivacyPBinding.inflate(inflater)

        val packageName = SettingUtil.INSTANCE.application.packageName
        // The check is a substring match, so any package name that contains this text gets the
        // screenshot option.
        val isopm = packageName.contains("com.calvodex.opm")
        if (isopm) {
            try {
                binding.screenshotLayout.visibility = View.VISIBLE
                // Consuming ACTION_MOVE stops a drag from reaching the switch; every other event
                // returns false and is handled normally, so a tap still toggles it and fires the
                // click listener.
                binding.screenshotStatus.setOnTouchListener { view, event ->
                    val action = event.actionMasked
                    when (action) {
                        MotionEvent.ACTION_MOVE -> {
                            return@setOnTouchListener true
                        }
                    }
                    false
                }
                binding.screenshotStatus.setOnClickListener { view ->
                    privacyListeners?.screenshotClicked(binding.screenshotStatus)
                    // This marks that the user changed the screenshot setting since the last
                    // onResume.
                    SettingUtil.INSTANCE.screenshotstatuschanged = true
                }
            } catch (exe: Exception) {
            }
        } else {
            binding.screenshotLayout.visibility = View.GONE
            // The divider is hidden along with the section so no stray separator is left.
            binding.screenshotLayoutDivider.root.visibility = View.GONE
        }

        // These listeners are attached before onResume sets isChecked. onResume marks that it is
        // restoring, so the listeners ignore those changes.
        binding.shakeOn.setOnCheckedChangeListener { _, isChecked ->
            if (restoring) return@setOnCheckedChangeListener
            AppticsSettingsUtil.setShakeForFeedbackEnabled(isChecked)
            privacyListeners?.shakeToReportClicked()
        }
        // Only the section's visibility depends on this flag; the switch listener above is
        // attached in every case.
        binding.shake2FeedbackSection.visibility = if (AppticsSettingsUtil.showShakeForFeedbackSwitch) View.VISIBLE else View.GONE

        binding.usageSwitch.setOnCheckedChangeListener { _, is_checked ->
            if (restoring) return@setOnCheckedChangeListener
            AppticsSettingsUtil.setUsageTrackingEnabled(is_checked)
            privacyListeners?.shareReportClicked()
        }
        binding.crashSwitch.setOnCheckedChangeListener { _, is_checked ->
            if (restoring) return@setOnCheckedChangeListener
            AppticsSettingsUtil.setCrashReportingEnabled(is_checked)
            privacyListeners?.crashReportClicked()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.analytics))
        try {
            restoring = true
            // Each assignment would fire its checked-change listener if the state changed, and
            // restoring makes those listeners return early.
            binding.usageSwitch.isChecked = AppticsSettingsUtil.isUsageTrackingEnabled()
            binding.crashSwitch.isChecked = AppticsSettingsUtil.isCrashReportingEnabled()
            binding.shakeOn.isChecked = AppticsSettingsUtil.isShakeForFeedbackEnabled()
            // The flag is cleared before the screenshot switch is set; that switch has only a
            // click listener, and setting isChecked does not fire it.
            restoring = false

            val packageName = SettingUtil.INSTANCE.application.packageName
            if (packageName.contains("com.calvodex.opm")) {
                val screenshotstats: Boolean = SettingUtil.INSTANCE.screenshotstatus
                binding.screenshotStatus.isChecked = screenshotstats
            }
            // Reset on every resume, so a true value means a click happened after the most recent
            // onResume.
            SettingUtil.INSTANCE.screenshotstatuschanged = false
        } catch (exe: Exception) {
        } finally {
            // The finally block clears the flag even if a read above throws; otherwise every later
            // user toggle would be ignored.
            restoring = false
        }
    }

}
