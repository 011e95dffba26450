/*
 * Holds the fixed composable pieces of the add-device screen, from titles and placeholder text to
 * the ping result panel. Each piece is a lambda stored in a val of a singleton object, so a single
 * instance exists and is reused wherever it is passed. Only the ping panel takes input: it
 * receives an APIResultWrapper<String> and picks its layout from the wrapper's state. Receiver
 * types tie each lambda to the slot it must fill, such as a lazy list item, a row, or an animated
 * container.
 */
package com.calvodex.opm.android.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.calvodex.opm.R

internal object `ComposableSingletons$AddDeviceFragmentKt` {
  /**
   * Kept to one line with an ellipsis, and the Roboto regular family replaces the family in the
   * base title style.
   */
  val searchTitle: @Composable () -> Unit = {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically)
        {
      Text(text = "Search", style = FWATypography.titleTextStyle.copy(fontFamily =
          FWATypography.fontFamilyRobotoRegular),
          overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
  }

  /**
   * IntrinsicSize.Min makes the row only as tall as the icon needs, and a null content description
   * leaves the icon out of accessibility announcements.
   */
  val searchIcon: @Composable () -> Unit = {
        Row(modifier = Modifier.height(intrinsicSize = IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically) {
          Icon(painter = painterResource(id = R.drawable.ic_toolbar_search), contentDescription =
              null, tint = FWAColors.textTertiary)
        }
      }

  /**
   * Adds 80dp of blank height as its own lazy list item.
   */
  val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(80.dp))
  }

  /**
   * The RowScope receiver lets it fill a row content slot, such as a Material 3 button's content.
   */
  val doneButtonLabel: @Composable RowScope.() -> Unit = {
    androidx.compose.material3.Text(text = "Done")
  }

  /**
   * Sets the font straight from the roboto_medium resource at 20sp rather than from a shared text
   * style.
   */
  val addDeviceTitle: @Composable () -> Unit = {
        Text(text = "Add Device", color = colorResource(id = R.color.top_bar_text), fontSize =
            20.sp, fontFamily = FontFamily(Font(resId = R.font.roboto_medium)), overflow =
            TextOverflow.Ellipsis, maxLines = 1)
      }

  val deviceNamePlaceholder: @Composable () -> Unit = {
        Text(text = "Device Name / IP Address", color = colorResource(id = R.color.text_tertiary),
            style = TextStyle(fontSize = 16.sp, fontStyle = FontStyle.Normal, fontFamily =
            NCMTypography.fontFamilyRobotoRegular))
      }

  /**
   * The AnimatedVisibility receiver means it can only be placed inside an animated visibility
   * block. Its 15dp horizontal inset matches the ping panel's.
   */
  val deviceNameErrorText: @Composable AnimatedVisibilityScope.() -> Unit = {
    androidx.compose.material3.Text(text = "Enter a Device Name or IP Address", modifier = Modifier.padding(horizontal =
        15.dp).padding(top = 5.dp), color = colorResource(id = R.color.text_red), fontFamily =
        FontFamily(Font(resId = R.font.roboto_regular)))
  }

  /**
   * Content for AnimatedContent keyed on the ping state. The rounded 4dp background wraps
   * whichever branch is chosen.
   */
  val pingResultContent: @Composable AnimatedContentScope.(APIResultWrapper<String>) -> Unit = {
    Column(modifier = Modifier.padding(horizontal = 15.dp).fillMaxWidth().background(color
        = colorResource(id = R.color.ping_result_bg), shape =
        RoundedCornerShape(4.dp)), verticalArrangement = Arrangement.Top)
        {
      // Success shows a heading above the returned string, and Error shows its message centred.
      // Loading shows a spinner, while LoadingMore draws nothing, which leaves an empty panel.
      when (it) {
        is APIResultWrapper.Success -> {
          androidx.compose.material3.Text(text = "Ping Response", modifier = Modifier.padding(10.dp), color =
              colorResource(id = R.color.text_primary), fontSize = 15.sp, fontFamily =
              FontFamily(Font(resId = R.font.roboto_medium)))
          androidx.compose.material3.Text(text = it.data, modifier = Modifier.padding(horizontal = 10.dp), color =
              colorResource(id = R.color.text_secondary), fontSize = 14.sp, fontFamily =
              FontFamily(Font(resId = R.font.roboto_regular)))
        }
        is APIResultWrapper.Error -> {
          androidx.compose.material3.Text(text = it.message, modifier = Modifier.padding(20.dp).fillMaxWidth(), color =
              colorResource(id = R.color.text_secondary), fontSize = 14.sp, textAlign =
              TextAlign.Center)
        }
        is APIResultWrapper.Loading -> {
          Box(modifier = Modifier.fillMaxWidth().padding(vertical = 15.dp)) {
            // Padding is applied after size, so the spinner is drawn in 73 − 2×16 = 41dp. With the
            // Box's 15dp above and below, the loading panel is 103dp tall.
            CircularProgressIndicator(modifier = Modifier.size(73.dp).align(Alignment.Center)
                .padding(16.dp), color = colorResource(id = R.color.loading_color))
          }
        }
        is APIResultWrapper.LoadingMore -> {}
      }
    }
  }
}
