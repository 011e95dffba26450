package com.calvodex.commonsetting.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.calvodex.commonsetting.R
import com.calvodex.commonsetting.utils.SettingUtil

/**
 * Licences of the libraries the app uses, opened from About us. Each product has its own list
 * layout, picked by the same app names AboutUs knows.
 */
class Libraries : SettingsBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = when (SettingUtil.INSTANCE.appname) {
            "Applications Manager", "Applications Manager-Intune" -> R.layout.apm_fragment_libraries
            "NetFlow Analyzer" -> R.layout.nfa_fragment_libraries
            "Firewall Analyzer" -> R.layout.firewall_fragment_libraries
            "OpUtils" -> R.layout.oputils_libraries_plugin
            else -> R.layout.opm_fragment_libraries
        }
        return inflater.inflate(layout, container, false)
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(R.string.libraries)
    }
}
