/*
 * Reports whether the scroll state in the fragment's view model is currently scrolling, reading it
 * anew on every call.
 */
package com.calvodex.opm.android.fragments

class NotificationFragmentScrollInProgress(private val fragment: NotificationFragment) :
    Function0<Boolean> {
    override fun invoke(): Boolean {
        return fragment.viewModel.scrollState.isScrollInProgress
    }
}
