package com.calvodex.opm.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import com.calvodex.ncmlib.ui.theme.MENCMTheme

class LicenceDetailsFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)

        // Falls back to "Network" when the caller passes no moduleName.
        val moduleName = arguments?.getString("moduleName") ?: "Network"

        val composeView = ComposeView(requireContext()).apply {
            setContent {
                MENCMTheme {
                    LicenceDetails(moduleName) {
                        // The close callback returns to the previous back-stack entry.
                        fragmentManager.popBackStack()
                    }
                }
            }
        }
        return composeView
    }
}
