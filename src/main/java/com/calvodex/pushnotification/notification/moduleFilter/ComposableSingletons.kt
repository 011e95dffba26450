/*
 * Holds composable lambdas as properties of one object, so every caller shares the same instance.
 * Lambdas 5 to 8 draw their content directly: a spacer, two button labels and a snackbar. The
 * other six forward to the INSTANCE of a separate class, passing the current composer and 0.
 */
package com.calvodex.pushnotification.notification.moduleFilter

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.calvodex.pushnotification.R

/**
 * The property names such as lambda_1 contain underscores, which this lint check would flag.
 */
@Suppress("ObjectPropertyName")
object `ComposableSingletons$ModuleFilterScreenKt` {
// START computed lambdas
// lambdas 1-4, 9 and 10 are implemented by precompiled lambda classes
internal var lambda_1: @Composable () -> Unit = @Composable { `ComposableSingletons$ModuleFilterScreenKt$1`.INSTANCE.invoke(currentComposer, 0) }
/**
 * The forwarding targets are not numbered like the properties: lambda_2 calls the class ending in
 * 3, and lambda_10 calls the one ending in 2.
 */
internal var lambda_2: @Composable () -> Unit = @Composable { `ComposableSingletons$ModuleFilterScreenKt$3`.INSTANCE.invoke(currentComposer, 0) }
internal var lambda_3: @Composable () -> Unit = @Composable { `ComposableSingletons$ModuleFilterScreenKt$4`.INSTANCE.invoke(currentComposer, 0) }
/**
 * RowScope lambdas pass this as the receiver along with the composer.
 */
internal var lambda_4: @Composable RowScope.() -> Unit = @Composable { `ComposableSingletons$ModuleFilterScreenKt$5`.INSTANCE.invoke(this, currentComposer, 0) }
internal var lambda_5: @Composable LazyItemScope.() -> Unit = @Composable { Spacer(modifier = Modifier.height(130.dp), ) }
/**
 * Both labels load their font by resource id; only Enable also sets its colour from
 * R.color.tint_surface.
 */
internal var lambda_6: @Composable RowScope.() -> Unit = @Composable { Text(text = "Remove", fontFamily = FontFamily(Font(resId = R.font.roboto_regular)), ) }
internal var lambda_7: @Composable RowScope.() -> Unit = @Composable { Text(text = "Enable", color = colorResource(id = R.color.tint_surface), fontFamily = FontFamily(Font(resId = R.font.roboto_medium)), ) }
/**
 * Only the message text of the visuals reaches SetCustomSnackBar; the action label and duration
 * are dropped.
 */
internal var lambda_8: @Composable (SnackbarData) -> Unit = @Composable { snackbarData ->
    SetCustomSnackBar(snackbarData.visuals.message, )
}
internal var lambda_9: @Composable RowScope.() -> Unit = @Composable { `ComposableSingletons$ModuleFilterScreenKt$10`.INSTANCE.invoke(this, currentComposer, 0) }
internal var lambda_10: @Composable RowScope.() -> Unit = @Composable { `ComposableSingletons$ModuleFilterScreenKt$2`.INSTANCE.invoke(this, currentComposer, 0) }
// END computed lambdas
}
