package com.calvodex.fwa.modules.compliance.standards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/* Compose Argument Lambdas */
internal val statusIconKeyContent: @Composable RowScope.() -> Unit = {
    standardDetailsRowContent()
}
