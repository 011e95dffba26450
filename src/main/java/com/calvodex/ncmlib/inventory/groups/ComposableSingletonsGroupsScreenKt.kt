/*
 * Holds one shared composable lambda for lazy list items that draws an empty gap 10 dp tall.
 * @JvmField exposes it to callers as a plain static field.
 */
package com.calvodex.ncmlib.inventory.groups

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsGroupsScreenKt {
    // Spacer item placed in the groups list
    @JvmField
    internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(10.dp))
    }
}
