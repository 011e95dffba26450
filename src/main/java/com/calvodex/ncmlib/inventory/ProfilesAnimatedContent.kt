/*
 * Shows a list of profile names from an API result as a searchable list of radio buttons. The
 * class holds the view model, a caller-owned Ref for the chosen profile, the search text state, an
 * interaction source and the radio colors. Invoking it with a result wrapper draws a loading view,
 * an error view or the list. In the success case the choice lives in remembered Compose state and
 * is copied into the Ref on every change. Search edits write to the shared text state, and query
 * changes filter the list without regard to case.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonColors
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.Searchbar
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import kotlin.jvm.internal.Ref

/**
 * All state the list needs from outside comes in through the constructor, so the caller and each
 * invocation share the same Ref, search text and interaction source.
 */
class ProfilesAnimatedContent(private val viewmodel: DeviceViewModel,
                              private val selectedProfileBackUp: Ref.ObjectRef<String>,
                              private val searchString: MutableState<String>,
                              private val interactionSource: MutableInteractionSource,
                              private val radioButtonColors: RadioButtonColors){

    /**
     * Declared as an operator, so an instance can be called like a composable function with the
     * current result.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        profiles: APIResultWrapper<List<String>>,){

        // Any wrapper state other than these three falls to the empty else branch and draws
        // nothing.
        when (profiles) {
            is APIResultWrapper.Loading -> {
                LoadingView(
                    modifier = Modifier
                        .padding(top = 50.dp)
                )
            }
            is APIResultWrapper.Error -> {
                // The retry lambda asks the view model to fetch the SNMP profiles again.
                ErrorView(profiles, true) {
                        viewmodel.getSnmpProfiles()
                    }
            }
            is APIResultWrapper.Success -> {
                // Because remember has no keys, this runs once while the branch stays in
                // composition. A later Success with new data does not reset the choice. It starts
                // at the first profile, for example "a" for ["a", "b"], or at "" for an empty
                // list. The Ref is set at the same moment.
                val selectedProfile = remember {
                    mutableStateOf(
                        if (profiles.data.isEmpty())
                            ""
                        else
                            profiles.data[0]
                    ).also { selectedProfileBackUp.element = it.value }
                }

                // Also remembered without keys, so it keeps the first data list until a query
                // replaces it.
                val profilesToRender = remember {
                    mutableStateOf(
                        profiles.data
                    )
                }

                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Each query filters the full profiles.data list, not the list already
                    // filtered, so deleting characters widens the results again. For example, "ab"
                    // on ["Abc", "xyz"] leaves ["Abc"].
                    Searchbar(
                        query = searchString.value,
                        onSearchTermChanged = {
                            searchString.value = it
                        },
                        onQueryChanged = {
                            profilesToRender.value = profiles.data.filter { profile ->
                                profile.contains(it, true)
                            }
                        },
                        onSearchClosed = {

                        },
                        isDeviceListScreen = true,
                        modifier = Modifier
                            .height(70.dp)
                            .padding(vertical = 10.dp)
                    )

                    // The negative offset moves the list 15dp left and 5dp up, relative to the
                    // search bar.
                    Column(

                        modifier = Modifier
                            .fillMaxWidth()
                            .offset((-15).dp, (-5).dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // If the selected profile is filtered out, it stays selected in both the
                        // state and the Ref, even though no row shows it.
                        profilesToRender.value.forEach { profile ->
                            Row(
                                modifier = Modifier.fillMaxWidth()
                                    .clickable(
                                        interactionSource = interactionSource,
                                        indication = null
                                    ) {
                                        // With a null indication, tapping the row selects the
                                        // profile but shows no ripple.
                                        selectedProfile.value = profile
                                        selectedProfileBackUp.element = selectedProfile.value

                                    },
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // onClick repeats the row's click logic, so tapping either the
                                // radio or the row selects the profile.
                                RadioButton(
                                    selected = selectedProfile.value == profile,
                                    onClick = {
                                        selectedProfile.value = profile
                                        selectedProfileBackUp.element = selectedProfile.value
                                    },
                                    colors = radioButtonColors
                                )

                                // The text color follows the same equality test as the radio, so
                                // the selected row's label is drawn in the selected color.
                                Text(
                                    text = profile,
                                    color = if (selectedProfile.value == profile) colorResource(R.color.selected_text_color) else colorResource(
                                        R.color.lt_font_black
                                    )
                                )
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
