/*
 * Shows a scrolling screen of shortcut tiles grouped into titled cards, built with Jetpack Compose
 * inside a fragment's ComposeView. onCreateView builds Cell lists (label, icon, click action) for
 * each card and passes them to Card. Card splits them into rows sized to its measured width and
 * draws each tile through CardItem. Inventory tiles start FWAInventoryActivity with an integer
 * index, while the compliance and rule management tiles go through navigateTo on the fragment's
 * NavController and record an analytics event. FWAUtil.isOPMCentralAllProbeMode(), read during
 * composition, decides whether the extra inventory tiles and the two other cards appear.
 */
package com.calvodex.fwa

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.calvodex.fwa.apptics.ZAEvents
import com.calvodex.fwa.modules.inventory.FWAInventoryActivity
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATheme
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.ui_utils.AnimationUtils
import com.calvodex.mes_utils.common.utils.boxShadow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fragment whose whole view is a ComposeView; the tiles, their labels and their actions are
 * rebuilt from resources whenever the content composes, so no field holds the list.
 */
class FirewallOPMModulesListFragment : Fragment() {

        private val networkCallsScope = CoroutineScope(Dispatchers.IO)
        /**
         * Resolved on first access rather than at construction, because findNavController needs
         * the fragment attached to a navigation host; the first access happens inside navigateTo,
         * after a tile is tapped.
         */
        val navController by lazy { findNavController() }

        override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View {
                networkCallsScope.launch { }
                // The returned ComposeView is the fragment's entire view; no layout is inflated,
                // so inflater and container go unused.
                return ComposeView(requireContext()).apply {
                        // Ties disposal of the composition to the lifecycle owner of the view
                        // tree, which for a fragment is its view lifecycle, so the composition is
                        // released when the view is destroyed even while the fragment instance
                        // stays in the back stack.
                        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                        setContent {
                                FWATheme {
                                        // One scrolling column holds every card; the 6dp padding
                                        // and 4dp spacing form the grey gap around and between
                                        // them.
                                        Column(
                                                modifier = Modifier
                                                        .fillMaxSize()
                                                        .verticalScroll(rememberScrollState())
                                                        .background(FWAColors.tintGrey)
                                                        .padding(6.dp),
                                                verticalArrangement = Arrangement.spacedBy(4.dp)
                                        ) {
                                                // stringResource and painterResource may only be
                                                // called during composition, which is why the cell
                                                // lists are built here inside setContent rather than
                                                // stored in a field.
                                                Card(title = stringResource(R.string.inventory),
                                                        cells = mutableListOf<Cell>(
                                                                Cell(
                                                                        name = stringResource(R.string.inventory_devices),
                                                                        icon = painterResource(R.drawable.ic_fwa_device)
                                                                ) {
                                                                        // The number passed to navigate2InventoryWithIndex
                                                                        // matches the cell's position in this list: 0
                                                                        // devices and 1 interfaces, then 2, 3 and 4 for
                                                                        // users, cloud services and used rules.
                                                                        navigate2InventoryWithIndex(0)
                                                                },
                                                                Cell(
                                                                        stringResource(R.string.inventory_interfaces),
                                                                        painterResource(R.drawable.ic_fwa_interface)
                                                                ) {
                                                                        navigate2InventoryWithIndex(
                                                                                1
                                                                        )
                                                                }
                                                        ).apply {
                                                                // A mutable list is needed so the three extra cells
                                                                // can be appended after the first two, keeping their
                                                                // positions equal to the indices 2 to 4 they pass;
                                                                // in all-probe mode the card shows only devices and
                                                                // interfaces.
                                                                if (!FWAUtil.isOPMCentralAllProbeMode()) addAll(
                                                                        listOf(
                                                                                Cell(
                                                                                        stringResource(
                                                                                                R.string.inventory_users
                                                                                        ),
                                                                                        painterResource(R.drawable.ic_fwa_users)
                                                                                ) {
                                                                                        navigate2InventoryWithIndex(
                                                                                                2
                                                                                        )
                                                                                },
                                                                                Cell(
                                                                                        stringResource(
                                                                                                R.string.inventory_cloud_services
                                                                                        ),
                                                                                        painterResource(R.drawable.ic_fwa_cloud_services)
                                                                                ) {
                                                                                        navigate2InventoryWithIndex(
                                                                                                3
                                                                                        )
                                                                                },
                                                                                Cell(
                                                                                        stringResource(
                                                                                                R.string.inventory_used_rules
                                                                                        ),
                                                                                        painterResource(R.drawable.ic_fwa_used_rules)
                                                                                ) {
                                                                                        navigate2InventoryWithIndex(
                                                                                                4
                                                                                        )
                                                                                }
                                                                        )
                                                                )
                                                        })
                                                // The same mode check as above also hides both the
                                                // compliance and rule management cards, so in
                                                // all-probe mode the screen shows only the inventory
                                                // card.
                                                if (!FWAUtil.isOPMCentralAllProbeMode()) {
                                                        Card(title = stringResource(R.string.compliance), cells = listOf(
                                                                Cell(stringResource(R.string.standards), painterResource(R.drawable.ic_fwa_standards)) {
                                                                        navigateTo(R.id.nav_compliance_standards)
                                                                        // The event is recorded after navigate returns; when
                                                                        // FWAUtil.callback is null the safe call skips the
                                                                        // event, and navigation has already happened.
                                                                        FWAUtil.callback?.addEventToApptics(ZAEvents.FWA.COMPLIANCE_STANDARDS)
                                                                },
                                                                Cell(stringResource(R.string.change_management), painterResource(R.drawable.ic_fwa_change_management)) {
                                                                        navigateTo(R.id.nav_compliance_change_management)
                                                                        FWAUtil.callback?.addEventToApptics(ZAEvents.FWA.COMPLIANCE_CHANGE_MANAGEMENT)
                                                                }
                                                        ))
                                                        Card(title = stringResource(R.string.rule_management), cells = listOf(
                                                                Cell(stringResource(R.string.overview), painterResource(R.drawable.ic_fwa_overview)) {
                                                                        navigateTo(R.id.nav_rule_management_overview)
                                                                        FWAUtil.callback?.addEventToApptics(ZAEvents.FWA.RULE_MANAGEMENT_OVERVIEW)
                                                                },
                                                                Cell(stringResource(R.string.optimization), painterResource(R.drawable.ic_fwa_optimization)) {
                                                                        navigateTo(R.id.nav_policy_optimization)
                                                                        FWAUtil.callback?.addEventToApptics(ZAEvents.FWA.RULE_MANAGEMENT_OPTIMIZATION)
                                                                }
                                                        ))
                                                }
                                                // Adds 150dp of empty space under the last card
                                                // inside the scrollable content, so the scroll range
                                                // extends that far past it.
                                                Spacer(modifier = Modifier.height(150.dp))
                                        }
                                }
                        }
                }
        }

        /**
         * Starts the inventory activity with a fresh Intent on every tap, carrying the cell's
         * number as the integer extra "index"; the key is a plain string literal, so the reading
         * side has to use the same text.
         */
        private fun navigate2InventoryWithIndex(index: Int){
                Intent(requireContext(), FWAInventoryActivity::class.java).apply {
                        putExtras(Bundle().apply {
                                putInt("index", index)
                        })
                }.also { startActivity(it) }
        }

        /**
         * Draws one rounded card: a title, then the cells laid out in rows whose column count
         * follows the card's measured width, with every slot in a row taking an equal weighted
         * share.
         */
        @Suppress("AnimateAsStateLabel")
        @Composable
        private fun Card(modifier: Modifier = Modifier,
                          title: String,
                          cells: List<Cell>
        ){
                // The background is applied before the padding, so the 8dp rounded surface also
                // covers the 10dp padded band above and below the content.
                Column(
                        modifier = modifier.background(
                                color = FWAColors.tintSurface,
                                shape = RoundedCornerShape(8.dp)
                        ).padding(vertical = 10.dp)
                ) {
                        // Remembered per Card and starting at 300dp. Because onSizeChanged below
                        // only replaces it with the larger of the old and measured widths, it can
                        // grow, for example on a wider screen after rotation, but never shrinks
                        // and never drops under 300dp. The span derived from it is therefore at
                        // least 2.
                        var width by remember { mutableStateOf(300.dp) }
                        val density = LocalDensity.current
                        // includeFontPadding = false removes the extra top and bottom padding
                        // Android adds to fonts, so the title sits directly against the card's own
                        // padding.
                        Text(
                                modifier = Modifier.padding(horizontal = 10.dp),
                                text = title,
                                color = FWAColors.textPrimary,
                                fontSize = 16.sp, fontFamily = FWATypography.fontFamilyRobotoMedium,
                                style = TextStyle(
                                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                                )
                        )
                        // fillMaxWidth makes onSizeChanged report the full width the card offers.
                        // Writing the new value into the width state triggers a recomposition that
                        // recomputes span from it.
                        Column(modifier = Modifier
                                .fillMaxWidth()
                                .onSizeChanged { size ->
                                        width = maxOf(width, with(density) { size.width.toDp() })
                                }) {
                                // number of items per row, one per 110dp of width
                                val span = (width / 110.dp).toInt()
                                // Dividing one Dp by another gives a Float and toInt truncates it:
                                // a width of 300dp gives 2.72, so 2 columns, and 360dp gives 3.27,
                                // so 3. Each row that chunkListWithNulls returns becomes one Row.
                                Cell.chunkListWithNulls(cells, span).forEach { row ->
                                        Row(modifier = Modifier.fillMaxWidth()) {
                                                row.forEach { cell ->
                                                        if (cell != null)
                                                                CardItem(
                                                                        modifier = Modifier.weight(1f),
                                                                        painter = cell.icon,
                                                                        label = cell.name ,
                                                                        onClick = cell.callback
                                                                )
                                                        else Spacer(modifier = Modifier.weight(1f))
                                                }
                                        }
                                }

                        }
                }
        }

        /**
         * Draws one tile: a 48dp circular icon badge over a centred label, with the whole column
         * acting as the click target.
         */
        @Composable
        private fun CardItem(modifier: Modifier = Modifier, painter: Painter, label: String, onClick: () -> Unit) {
                // Remembered so the same interaction source survives recomposition; with
                // indication set to null, a tap shows no ripple or other press feedback.
                val interactionSource = remember { MutableInteractionSource() }
                Column(modifier = modifier
                        .padding(10.dp)
                        .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = onClick
                        ), horizontalAlignment = Alignment.CenterHorizontally) {
                        // Modifier order matters here: clip comes after boxShadow and the circular
                        // background, so it only clips what is drawn inside the Box, the 24dp
                        // image, and not those two layers.
                        Box(modifier = Modifier
                                .boxShadow(
                                        FWAColors.textPrimary.copy(alpha = 0.2f),
                                        4.dp,
                                        (-1).dp,
                                        DpOffset(0.dp, 1.dp),
                                        CircleShape
                                )
                                .background(FWAColors.tintSurface, CircleShape)
                                .size(48.dp)
                                .clip(CircleShape), contentAlignment = Alignment.Center) {
                                // contentDescription is null, so accessibility services skip the
                                // icon and rely on the label text below it.
                                Image(
                                        painter = painter,
                                        contentDescription = null,
                                        modifier = Modifier.size(24.dp)
                                )
                        }
                        Spacer(modifier = Modifier.height(5.dp))
                        // The label's colour comes from the R.color.text_primary resource rather
                        // than the FWAColors value the card title uses, and dropping font padding
                        // lets the 5dp spacer above set the exact gap to the icon.
                        Text(
                                text = label,
                                color = colorResource(R.color.text_primary),
                                fontSize = 14.sp,
                                fontFamily = FWATypography.fontFamilyRobotoRegular,
                                textAlign = TextAlign.Center,
                                style = TextStyle(
                                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                                )
                        )
                }
        }

        /**
         * Navigates within the fragment's navigation graph to navId and applies the shared default
         * NavOptions from AnimationUtils on every call. No caller in this class passes args, so
         * these destinations receive no arguments.
         */
        private fun navigateTo(navId: Int, args: Bundle? = null) {
                val navOptions = AnimationUtils.getDefaultNavOptions()
                navController.navigate(navId, args, navOptions)
        }
}
