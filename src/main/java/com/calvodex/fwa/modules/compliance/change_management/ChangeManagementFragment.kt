/*
 * Shows the change-management screen as a Compose page inside a fragment. onCreateView first sets
 * up the base class's compose features, then returns a ComposeView that draws ChangeManagementPage
 * inside FWATheme. The page receives a view model, a callback that registers its interaction
 * listener, the toolbar helper and a navigation callback. The navigation callback opens
 * DiffViewActivity with the rid, device name, version and type as string extras.
 */
package com.calvodex.fwa.modules.compliance.change_management

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calvodex.fwa.modules.compliance.change_management.diff_view.DiffViewActivity
import com.calvodex.fwa.ui.common.utils.ComposeFunctionalitiesFragment
import com.calvodex.fwa.ui.theme.FWATheme
import com.calvodex.fwa.utils.InteractionListener

class ChangeManagementFragment : ComposeFunctionalitiesFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.initComposeFunctionalities(true)

        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view detaches from the window, so it lives exactly as long as the fragment
            // view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                FWATheme {
                    // viewModel() scopes the instance to the fragment, so the same view model
                    // survives recompositions and configuration changes.
                    val vm: ChangeManagementViewModel = viewModel()
                    // Both lambdas are remembered with the fragment as key, so every recomposition
                    // passes the same instances to the page.
                    ChangeManagementPage(
                        vm,
                        remember(this@ChangeManagementFragment) {
                            { l: InteractionListener -> setInteractionListenerCallback(l) }
                        },
                        toolbarUtil,
                        remember(this@ChangeManagementFragment) {
                            { rid: String, deviceName: String, versionNo: String?, type: String ->
                                startActivity(
                                    Intent(requireContext(), DiffViewActivity::class.java).apply {
                                        // These extras are keyed by plain strings, so the
                                        // receiving activity must read them under exactly these
                                        // names.
                                        putExtra("rid", rid)
                                        putExtra("deviceName", deviceName)
                                        // Without a version number the diff view shows the conflict
                                        if (versionNo == null)
                                            putExtra("versionNo", "conflict")
                                        else
                                            putExtra("versionNo", versionNo)
                                        putExtra("type", type)
                                    }
                                )
                            }
                        }
                    )
                }
            }
        }
    }
}
