package com.calvodex.fwa.ui.common.utils

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.calvodex.fwa.utils.InteractionListener

/**
 * Base of the firewall's Compose screens: they draw their own toolbar (with [toolbarUtil]) and
 * may take the back press first through an [InteractionListener] (to close a sheet or a search).
 */
open class ComposeFunctionalitiesFragment : Fragment() {
    private var interactionListener: InteractionListener? = null
    private var util: ToolbarUtil? = null

    @get:JvmName("toolbarUtil")
    val toolbarUtil: ToolbarUtil
        get() = util ?: ToolbarUtil(requireActivity(), findNavController()).also { util = it }

    fun getToolbarUtil(): ToolbarUtil = toolbarUtil

    /** Hides the host's action bar when [hideActionBar] and routes back presses through the listener. */
    fun initComposeFunctionalities(hideActionBar: Boolean) {
        if (hideActionBar) toolbarUtil.showToolbar(false)
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (interactionListener?.onBackPressed() == true) return
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })
    }

    fun setInteractionListenerCallback(listener: InteractionListener) {
        interactionListener = listener
    }
}
