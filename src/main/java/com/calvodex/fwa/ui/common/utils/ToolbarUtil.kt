/*
 * Builds the app's top bar as a Compose row and decides whether its leading button goes back or
 * opens the side drawer. ToolbarUtil checks the NavController's current destination against the
 * host BaseActivity's topLevelFragments. That one result picks both the icon and the click
 * behaviour, which CustomToolbar passes into the stateless DefaultToolbar. DefaultToolbar can also
 * be called directly with any icon and handler. Separately, showToolbar toggles the classic
 * support action bar.
 */
package com.calvodex.fwa.ui.common.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.fwa.utils.BaseActivity

class ToolbarUtil(
    private val activity: FragmentActivity,
    private val navController: NavController
) {
    /**
     * This is null when the host is not a BaseActivity; the top-level list and the drawer are then
     * out of reach.
     */
    private val appCompatActivity = activity as? BaseActivity
    /**
     * This is recomputed on every read, so it follows navigation. A host that is not a
     * BaseActivity always yields true, so it always gets the back arrow.
     */
    val appHasBackButton: Boolean
        get() = appCompatActivity?.topLevelFragments?.contains(
            navController.currentDestination?.id
        ) != true
    private val navigationIcon: ImageVector
        get() = if (appHasBackButton) {
            backIcon
        } else {
            hamBurgerIcon
        }

    /**
     * When appHasBackButton is true this goes back through the back-pressed dispatcher; otherwise,
     * on a top-level screen, it opens the drawer.
     */
    private fun actionButtonPressed() {
        if (appHasBackButton) {
            appCompatActivity?.onBackPressedDispatcher?.onBackPressed() ?: activity.onBackPressedDispatcher.onBackPressed()
        } else {
            openNavBar()
        }
    }

    fun openNavBar() {
        // This has no effect when the host is not a BaseActivity or has no drawer. START is the
        // leading edge, so it means right in right-to-left layouts.
        appCompatActivity?.drawer?.openDrawer(GravityCompat.START)
    }

    fun showToolbar(show: Boolean) {
        // The host must be an AppCompatActivity, because this cast is unchecked. If no support
        // action bar is set, the call returns without effect.
        val toolbar =  (activity as AppCompatActivity).supportActionBar ?: return
        if (show) {
            toolbar.show()
        } else {
            toolbar.hide()
        }
    }

    companion object {
        /**
         * These icons are shared by every toolbar; the auto-mirrored arrow flips direction in
         * right-to-left layouts.
         */
        val hamBurgerIcon: ImageVector = Icons.Filled.Menu
        val backIcon: ImageVector = Icons.AutoMirrored.Filled.ArrowBack

        /**
         * This takes no navigation state of its own: the caller supplies the icon and the handler,
         * so it also works outside a ToolbarUtil.
         */
        @Composable
        fun DefaultToolbar(
            modifier: Modifier = Modifier,
            title: String,
            subtitle: String? = null,
            content: @Composable RowScope.() -> Unit = {},
            onActionButtonPressed: () -> Unit,
            navigationIcon: ImageVector,
        ) {
            Row(
                modifier = modifier
                    .background(MaterialTheme.colorScheme.primary)
                    .padding(horizontal = 0.dp, vertical = 4.dp)
                    .defaultMinSize(minWidth = 64.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                IconButton(
                    onClick = {
                        onActionButtonPressed()
                    }
                ) {
                    Icon(
                        modifier = Modifier,
                        imageVector = navigationIcon,
                        tint = MaterialTheme.colorScheme.onPrimary,
                        contentDescription = null
                    )
                }

                // weight(1f) gives the title column all the width left over. The trailing actions
                // keep their size, and long titles are ellipsized instead.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = title,
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontSize = 20.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = FWATypography.titleTextStyle,
                    )

                    // A null subtitle leaves a single-line title, with no blank second row.
                    if (subtitle != null) {
                        Text(
                            modifier = Modifier.padding(top = 3.dp),
                            text = subtitle,
                            color = MaterialTheme.colorScheme.onPrimary,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = FWATypography.subtitleTextStyle,
                        )
                    }
                }

                // This is the trailing slot for caller-supplied action buttons, placed at the
                // row's end after the weighted title.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    content = content
                )
            }
        }
    }


    /**
     * The icon is chosen from appHasBackButton when this composes. The click handler checks it
     * again at the moment of the press.
     */
    @Composable
    fun CustomToolbar(
        modifier: Modifier = Modifier,
        title: String,
        subtitle: String? = null,
        content: @Composable RowScope.() -> Unit = {},
    ) {
        DefaultToolbar(
            modifier = modifier,
            title = title,
            subtitle = subtitle,
            content = content,
            onActionButtonPressed = { actionButtonPressed() },
            navigationIcon = navigationIcon,
        )
    }
}
