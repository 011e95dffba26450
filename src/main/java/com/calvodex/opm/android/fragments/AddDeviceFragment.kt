/*
 * Shows the add-device screen as Compose content and hands AddDeviceContent three callbacks: open
 * the details page for a chosen device name, switch to the web view page, or pop the back stack.
 * The host must be a SliderBaseActivity. Its action bar is hidden while this screen is resumed,
 * and shown again when leaving forward or on destroy.
 */
package com.calvodex.opm.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calvodex.ncmlib.ui.theme.MENCMTheme
import com.calvodex.opm.R
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.viewmodels.AddDeviceViewModel

class AddDeviceFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = ComposeView(requireContext())
        view.setContent {
            MENCMTheme {
                // viewModel() returns the same instance across recompositions, so the model's
                // state is not rebuilt each time.
                val model: AddDeviceViewModel = viewModel()
                AddDeviceContent(
                    model,
                    {
                        val args = Bundle()
                        // No list goes with it: the details page reads the name from the arguments.
                        OPMUtil.setDetailsData(null)
                        // The lambda's argument is the device name, stored under the key that the
                        // details page reads.
                        args.putString(getString(R.string.key_dev_devicename), it)
                        val fragment = DeviceDetailsFragment()
                        fragment.arguments = args
                        val fragmentTransaction = parentFragmentManager.beginTransaction()
                        fragmentTransaction.replace(R.id.container, fragment)
                        // This transaction is not added to the back stack.
                        fragmentTransaction.commit()
                        (requireActivity() as SliderBaseActivity).supportActionBar!!.show()
                    },
                    {
                        switchContentFragment(WebViewFragment())
                        (requireActivity() as SliderBaseActivity).supportActionBar!!.show()
                    },
                    {
                        fragmentManager.popBackStack()
                    }
                )
            }
        }
        return view
    }

    /**
     * Hides the bar and drawer on every resume, so they stay hidden after coming back from another
     * screen.
     */
    override fun onResume() {
        (requireActivity() as SliderBaseActivity).supportActionBar!!.hide()
        (activity as SliderBaseActivity).hideDrawer()
        super.onResume()
    }

    override fun onDestroy() {
        (requireActivity() as SliderBaseActivity).supportActionBar!!.show()
        super.onDestroy()
    }
}
