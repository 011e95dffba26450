/*
 * Shows a light, dark and follow-system theme picker, restoring the choice passed under BUNDLE_KEY
 * and reporting each tap to the shared SettingUtil listener. The fragment does not apply the theme
 * itself; changeTheme maps the same string codes onto AppCompatDelegate night modes.
 */
package com.calvodex.commonsetting.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.calvodex.commonsetting.R
import com.calvodex.commonsetting.databinding.FragmentPersonalizeBinding
import com.calvodex.commonsetting.utils.SettingUtil

class PersonalizeFragment : SettingsBaseFragment() {

    private lateinit var binding: FragmentPersonalizeBinding

    companion object {

        const val THEME_LIGHT = "1"
        const val THEME_DARK = "2"
        const val THEME_AUTO = "-1"
        const val BUNDLE_KEY = "themestate"


        /**
         * Any value other than the three codes is ignored and leaves the current default night
         * mode unchanged.
         */
        fun changeTheme(themeState: String) {
            when (themeState) {
                THEME_LIGHT -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                THEME_DARK -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                THEME_AUTO -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPersonalizeBinding.inflate(inflater, container, false)
        // The follow-system option is shown only on Android 10 (API 29) and later.
        binding.auto.visibility =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) View.VISIBLE else View.GONE
        // Defaults to follow-system when the key is absent; requireArguments throws if the
        // fragment was created without arguments.
        val currentTheme = requireArguments().getString(BUNDLE_KEY, THEME_AUTO)
        // Restore the saved selection without notifying listeners
        onThemeChanged(currentTheme, false)
        binding.light.setOnClickListener { onThemeChanged(THEME_LIGHT) }
        binding.dark.setOnClickListener { onThemeChanged(THEME_DARK) }
        binding.auto.setOnClickListener { onThemeChanged(THEME_AUTO) }
        return binding.root
    }


    /**
     * For a known code exactly one option ends up checked, otherwise none is; the listener is
     * called only for taps, and not at all while it is null.
     */
    private fun onThemeChanged(state: String, fromUser: Boolean = true) {
        binding.auto.isChecked = state == THEME_AUTO
        binding.light.isChecked = state == THEME_LIGHT
        binding.dark.isChecked = state == THEME_DARK
        if (fromUser) {
            SettingUtil.INSTANCE.listeners?.onThemeChanged(state)
        }
    }


    override fun onResume() {
        super.onResume()
        // The cast throws if the host activity is not an AppCompatActivity.
        val activity = requireActivity() as AppCompatActivity
        activity.supportActionBar?.setTitle(R.string.settings_personalize)
    }


}
