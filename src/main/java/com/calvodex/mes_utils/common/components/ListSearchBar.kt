/*
 * Provides two search-field composables and the private outlined text field they depend on.
 * ListSearchBar draws a pill-shaped outlined field on SearchBarTextField. It either reports every
 * edit straight to the caller or buffers typing locally until the keyboard's search action, and it
 * can offer a dropdown for picking a category. MaterialSearchBar wraps a Material3 TextField with
 * a back arrow, a clear button and a hand-drawn bottom divider. Both report an empty query as null
 * rather than an empty string, and the preview wires both to one shared state.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.calvodex.mes_utils.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.ripple
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
fun ListSearchBar(
    searchQuery: String?,
    modifier: Modifier = Modifier,
    submitOnDone: Boolean = false,
    placeholderText: String? = "Search",
    onValueChange: (String?) -> Unit,
    categories: Map<String, ListSearchBarCategory> = emptyMap(),
    selectedCategory: String? = null,
    onCategorySelected: ((String) -> Unit)? = null
) {
    // Buffered text, used only when submitOnDone is true. It is seeded from searchQuery on first
    // composition only, and later changes to searchQuery do not reach it, so in that mode the
    // field shows what the user typed rather than the caller's value.
    var text by remember {
        mutableStateOf(searchQuery ?: "")
    }

    var showCategorySelectionDialog by remember {
        mutableStateOf(false)
    }

    // The category menu is offered only with two or more entries. A map holding one category shows
    // no arrow and has nothing to pick, so it behaves like an empty map.
    val categoriesAvailable = categories.size > 1
    val density = LocalDensity.current
    Box(modifier = modifier) {
        // In submitOnDone mode the field shows the local buffer. Otherwise it is fully controlled
        // by searchQuery, so the caller must feed each reported value back or typed characters
        // will not appear.
        SearchBarTextField(value = if (submitOnDone) text else searchQuery ?: "", onValueChange = { input ->
            if (submitOnDone) {
                // Erasing the last character while a committed query exists reports null at once,
                // so clearing by backspace takes effect without pressing search. For example, with
                // searchQuery "ab" and the buffer cleared to "", onValueChange(null) is called.
                // Any other edit only updates the buffer.
                if (input.isEmpty() && !searchQuery.isNullOrEmpty()) {
                    onValueChange(null)
                    text = ""
                } else {
                    text = input
                }
            } else {
                // Live mode reports every edit, mapping "" to null.
                onValueChange(input.ifEmpty { null })
            }
        }, textStyle = LocalTextStyle.current.copy(color = MESColors.textPrimary), placeholder = placeholderText, leadingIcon = {
            Row(modifier = Modifier.height(IntrinsicSize.Min).thenIf(categoriesAvailable, Modifier.clickable(interactionSource = remember {
                MutableInteractionSource()
            }, indication = ripple(bounded = false), onClick = {
                showCategorySelectionDialog = true
            })), verticalAlignment = Alignment.CenterVertically) {
                // Icon sizes are given in sp and converted through the current density, so they
                // follow the user's font scale. At a 1.5 scale the 24sp search icon is 36dp wide.
                Icon(imageVector = Icons.Default.Search, contentDescription = null, modifier = Modifier.size(with(density) { 24.sp.toDp() }), tint = MESColors.textTertiary)
                // The down arrow is the only visual hint that the leading icon opens the category
                // menu, and it appears under the same two-category rule that is passed along with
                // the click handler.
                if (categoriesAvailable) {
                    Icon(imageVector = Icons.Default.KeyboardArrowDown, contentDescription = null, modifier = Modifier.size(with(density) { 20.sp.toDp() }), tint = MESColors.textTertiary)
                }
                Spacer(modifier = Modifier.width(8.dp))
            }
        }, trailingIcon = if (!searchQuery.isNullOrEmpty() || (submitOnDone && text.isNotEmpty())) {
            {
                // The clear icon appears when a query is committed, or in submitOnDone mode when
                // the buffer holds text. Its click shows no indication.
                Icon(painter = painterResource(id = com.calvodex.itom_common.R.drawable.ic_clear_text_outline), contentDescription = null, modifier = Modifier.size(24.dp).clickable(interactionSource = remember {
                    MutableInteractionSource()
                }, indication = null, onClick = {
                    if(submitOnDone) {
                        // In submitOnDone mode the buffer is always emptied. The caller hears null
                        // only if a committed query exists, so clearing text that was typed but
                        // never submitted sends no report.
                        text = ""
                        if(!(searchQuery ?: "").isNullOrEmpty()) {
                            onValueChange(null)
                        }
                    } else {
                        // Live mode has no buffer, so clearing is just reporting null.
                        onValueChange(null)
                    }
                }), tint = MESColors.textTertiary)
            }
        } else {
            null
        }, keyboardOptions = if (submitOnDone) {
            // The Search IME action is requested only in submitOnDone mode, where it is the commit
            // point.
            KeyboardOptions.Default.copy(imeAction = ImeAction.Search)
        } else {
            KeyboardOptions.Default
        }, keyboardActions = if (submitOnDone) {
            // Commits the buffer, mapping "" to null. Apart from clearing, this is the only path
            // by which buffered typing reaches the caller.
            KeyboardActions(onSearch = {
                onValueChange(text.ifEmpty {
                    null
                })
            })
        } else {
            KeyboardActions.Default
        }, singleLine = true, shape = RoundedCornerShape(100.dp), colors = OutlinedTextFieldDefaults.colors(unfocusedContainerColor = Color.Transparent, focusedContainerColor = Color.Transparent, cursorColor = MESColors.themeButton1, focusedPlaceholderColor = MESColors.textTertiary, focusedTextColor = MESColors.textPrimary, unfocusedTextColor = MESColors.textPrimary, focusedTrailingIconColor = MESColors.textDisabled, unfocusedTrailingIconColor = MESColors.textDisabled, focusedBorderColor = MESColors.themeButton1, unfocusedBorderColor = MESColors.textDisabled, disabledBorderColor = MESColors.textDisabled))

        // Opened from the leading icon, and closed on dismissal or after a pick.
        DropdownMenu(showCategorySelectionDialog, onDismissRequest = {
            showCategorySelectionDialog = false
        }, containerColor = MESColors.tintSurface, shadowElevation = 8.dp) {
            // Items follow the map's key iteration order. Each label comes from the category's
            // string resource, falling back to the raw key if the lookup yields null, and the key
            // equal to selectedCategory is tinted with the accent color. Selecting reports the key
            // and closes the menu, while the selection itself stays with the caller.
            categories.keys.forEach { key ->
                DropdownMenuItem(text = {
                    Text(text = categories[key]?.let { stringResource(it.resString) } ?: key, color = if (key == selectedCategory) MESColors.themeButton1 else MESColors.textPrimary)
                }, onClick = {
                    onCategorySelected?.invoke(key)
                    showCategorySelectionDialog = false
                })
            }
        }
    }
}

/**
 * Fully controlled search field: the value comes from the caller and every edit is reported with
 * "" mapped to null. The keyboard's search action calls onSubmit without passing text, so the
 * caller must already hold the latest value. The focus requester defaults to one remembered here;
 * pass one in to move focus from outside.
 */
@Composable
fun MaterialSearchBar(value: String?, modifier: Modifier = Modifier, placeholder: String = "Search", requester: FocusRequester = remember {
    FocusRequester()
}, onFocusChanged: (Boolean) -> Unit = {

}, onBackPressed: () -> Unit, onValueChange: (String?) -> Unit, onSubmit: () -> Unit) {
    val lineColor = MESColors.tintGrey
    // Zero inset makes the divider span the full width. A positive value would shorten it equally
    // at both ends.
    val lineHorizontalPadding = 0.dp
    // 56.sp.value.dp takes the raw number 56 as dp, so the minimum height is 56dp whatever the
    // font scale. It is applied before the caller's modifier, and focus handling after it.
    TextField(value = value ?: "", onValueChange = { input ->
        onValueChange(if (input.isEmpty()) {
            null
        } else {
            input
        })
    }, modifier = Modifier.requiredSizeIn(minHeight = 56.sp.value.dp).then(modifier).focusRequester(requester).onFocusChanged { state ->
        onFocusChanged(state.isFocused)
    }.drawWithContent {
        // Content is drawn first so the divider sits on top of it. The divider is the only bottom
        // line shown, because both indicator colors are set to transparent.
        drawContent()
        // Bottom divider line
        val lineHeight = 1.dp.toPx()
        // The 1dp stroke is centred on y = height - 1dp, so it covers the band from 1.5dp to 0.5dp
        // above the bottom edge.
        drawLine(color = lineColor, start = Offset(lineHorizontalPadding.toPx(), size.height - lineHeight), end = Offset(size.width - lineHorizontalPadding.toPx(), size.height - lineHeight), strokeWidth = lineHeight)
    }, textStyle = TextStyle(color = MESColors.textPrimary, fontSize = 18.sp, fontFamily = MESTypography.fontFamilyRobotoRegular, platformStyle = PlatformTextStyle(false)), placeholder = {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Font padding is turned off in both the text and placeholder styles so they share the
            // same vertical metrics. The placeholder is clipped to one line with an ellipsis.
            Text(text = placeholder, color = MESColors.textTertiary, fontSize = 18.sp, fontFamily = MESTypography.fontFamilyRobotoRegular, overflow = TextOverflow.Ellipsis, maxLines = 1, style = TextStyle(platformStyle = PlatformTextStyle(false)))
        }
    }, leadingIcon = {
        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, modifier = Modifier.size(24.dp).clickable(interactionSource = remember {
            MutableInteractionSource()
        }, indication = ripple(bounded = false), onClick = onBackPressed), tint = MESColors.textPrimary)
    }, trailingIcon = if ((value ?: "").isNotEmpty()) {
        {
            // The clear button only reports null; no submit follows it.
            Icon(imageVector = Icons.Default.Close, contentDescription = null, modifier = Modifier.size(24.dp).clickable(interactionSource = remember {
                MutableInteractionSource()
            }, indication = ripple(bounded = false), onClick = {
                onValueChange(null)
            }), tint = MESColors.textPrimary)
        }
    } else {
        {}
    }, keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search), keyboardActions = KeyboardActions(onSearch = {
        onSubmit()
    }), singleLine = true, colors = TextFieldDefaults.colors().copy(focusedTextColor = MESColors.textPrimary, focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent, cursorColor = MESColors.textTertiary, focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent))
}

/**
 * Builds an outlined field from BasicTextField plus the Material3 outlined decoration and
 * container. One interactionSource is shared by the text field, the decoration and the container,
 * so focus changes switch the border between its focused and unfocused colors.
 */
@Composable
private fun SearchBarTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    placeholder: String?,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    shape: Shape =
        RoundedCornerShape(8.dp),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: TextFieldColors
) {
    // The cursor brush is built from colors.cursorColor. The decoration and container are always
    // drawn as enabled, single-line and without error, whatever enabled, singleLine or maxLines
    // are passed to the field itself.
    BasicTextField(value = value,
        onValueChange = onValueChange, modifier = modifier, enabled = enabled, readOnly = readOnly, textStyle = textStyle, keyboardOptions = keyboardOptions, keyboardActions = keyboardActions, singleLine = singleLine, maxLines = maxLines, minLines = minLines, interactionSource = interactionSource, cursorBrush = SolidColor(colors.cursorColor), decorationBox = { innerTextField ->
            OutlinedTextFieldDefaults.DecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                placeholder = placeholder?.let {
                    {
                        // The placeholder uses the field's text style in the tertiary color. A
                        // null placeholder leaves the slot empty.
                        Text(text = it, style = textStyle, color = MESColors.textTertiary)
                    }
                },
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                colors = colors,
                container = {
                    OutlinedTextFieldDefaults.Container(enabled = true, isError = false, interactionSource = interactionSource, colors = colors, shape = shape)
                }
            )
        })
}

/**
 * Both bars share one nullable state, so text typed or cleared in either shows in the other.
 * ListSearchBar runs in its default live mode here.
 */
@Preview
@Composable
private fun SearchBarPreview() {
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
        var text by remember {
            mutableStateOf<String?>(null)
        }
        ListSearchBar(searchQuery = text, modifier = Modifier.padding(horizontal = 15.dp).fillMaxWidth(), onValueChange = {
            text = it
        })

        Spacer(modifier = Modifier.height(5.dp))
        MaterialSearchBar(value = text, modifier = Modifier.fillMaxWidth(), onBackPressed = {

        }, onValueChange = {
            text = it
        }, onSubmit = {

        })
    }

}
