package com.calvodex.oputils.core.android.utilities

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgs
import androidx.navigation.NavArgsLazy

/**
 * Base of the oputils screens: the title in OPUtilsActivity's action bar, and the destination's
 * navigation arguments.
 */
open class BaseFragment : Fragment() {

    /**
     * Shows title in the host's action bar, with the Up arrow that OPUtilsActivity handles.
     */
    fun initActionBar(title: String) {
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            this.title = title
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * The Safe Args class Args built from this fragment's arguments on first use.
     */
    inline fun <reified Args : NavArgs> navArgs(): NavArgsLazy<Args> =
        NavArgsLazy(Args::class) { arguments ?: throw IllegalStateException("Fragment $this has null arguments") }
}
