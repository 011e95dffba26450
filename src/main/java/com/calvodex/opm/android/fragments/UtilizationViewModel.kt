/*
 * An empty ViewModel that UtilizationFragment obtains; it holds no state.
 */
package com.calvodex.opm.android.fragments

import androidx.lifecycle.ViewModel

class UtilizationViewModel : ViewModel() {

}
