package com.calvodex.opm.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.calvodex.ncmlib.ui.theme.MENCMTheme
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.viewmodels.LicenceManageViewModel
import androidx.compose.ui.platform.ComposeView

class LicenceManagementFragment : BaseFragment() {
    /**
     * Activity-scoped, so the loaded data outlives this fragment's view while it sits on the back
     * stack.
     */
    private val viewModel by activityViewModels<LicenceManageViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            MENCMTheme {
                LicenceManagement(viewModel, { moduleName ->
                    switchContentFragment(LicenceDetailsFragment().apply {
                        arguments = Bundle().apply {
                            putString("moduleName", moduleName)
                        }
                    })
                }, {
                    fragmentManager.popBackStack()
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fetching in onCreate runs once per fragment instance, so returning from the details
        // screen rebuilds the view without refetching.
        viewModel.fetchLicenceData()
        super.onCreate(savedInstanceState)
    }


    override fun onResume() {
        super.onResume()
        (requireActivity() as SliderBaseActivity).supportActionBar?.hide()
        (requireActivity() as SliderBaseActivity).hideDrawer()

    }

    /**
     * The action bar comes back only on destroy, not when another fragment replaces this one.
     */
    override fun onDestroy() {
        super.onDestroy()
        (requireActivity() as SliderBaseActivity).supportActionBar?.show()

    }
}
