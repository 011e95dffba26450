package com.calvodex.commonsetting.fragments

import androidx.fragment.app.Fragment

/**
 * Common base of the settings screens (Settings, AboutUs, PersonalizeFragment,
 * AnalyticsFragmentPlugin, Libraries).
 */
open class SettingsBaseFragment : Fragment()
