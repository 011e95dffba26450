/*
 * Shows the name of the app that SettingUtil.INSTANCE.appname holds and picks a description string
 * by exact match on that name. The libraries button either opens a Libraries fragment itself or
 * hands the click to SettingUtil's listeners. The fromActivity flag chooses between these two
 * routes. The flag is saved in onSaveInstanceState and read back in onCreateView, so a recreated
 * fragment keeps the same route.
 */
package com.calvodex.commonsetting.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity

import com.calvodex.commonsetting.R
import com.calvodex.commonsetting.databinding.AboutusBinding
import com.calvodex.commonsetting.utils.SettingUtil

/**
 * fromActivity defaults to false, which sends library clicks to the shared listener instead of a
 * fragment transaction.
 */
class AboutUs(private var fromActivity:Boolean=false) : SettingsBaseFragment() {

    private lateinit var binding: AboutusBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AboutusBinding.inflate(inflater)
        // A fragment recreated by the system gets the constructor default of false, so the saved
        // value is read back here and takes precedence.
        savedInstanceState?.let { fromActivity = it.getBoolean("fromActivity", fromActivity) }

        binding.appName.text = SettingUtil.INSTANCE.appname
        // Only exact text matches set a description; any other name keeps the layout's default
        // text and leaves the libraries button visible.
        when (binding.appName.text) {
            "Applications Manager" -> {
                binding.appDesc.text = getString(R.string.abtusdetails)
                // Only "Applications Manager" hides the libraries button.
                binding.btnLibraries.visibility = View.GONE
            }
            "Applications Manager-Intune" -> {
                binding.appDesc.text = getString(R.string.abtusdetails)
            }
            "OpManager" -> {
                binding.appDesc.text = getString(R.string.opm_details)
            }
            "NetFlow Analyzer" -> {
                binding.appDesc.text = getString(R.string.nfa_details)
            }
            "Firewall Analyzer" -> {
                binding.appDesc.text = getString(R.string.fwa_details)
            }
            "Network Configuration Manager" -> {
                binding.appDesc.text = getString(R.string.ncm_details)
            }
        }

        binding.btnLibraries.setOnClickListener {
            if(fromActivity)
            {
                // The Libraries fragment replaces the settings container and is added to the back
                // stack, so back returns to this screen.
                fragmentManager?.beginTransaction()?.replace(R.id.settings, Libraries())?.addToBackStack(null)?.commit()

            }
            else
            {
                // If no listeners are registered, the click does nothing.
                SettingUtil.INSTANCE.listeners?.librariesClicked()
            }
        }
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is the value that onCreateView restores after the fragment is recreated.
        outState.putBoolean("fromActivity", fromActivity)
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(R.string.about_us)
    }

}
