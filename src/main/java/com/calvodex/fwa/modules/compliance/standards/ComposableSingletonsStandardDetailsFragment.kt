package com.calvodex.fwa.modules.compliance.standards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/* Compose Argument Lambdas */
internal val lambda1: @Composable RowScope.() -> Unit = {
    standardDetailsRowContent()
}
