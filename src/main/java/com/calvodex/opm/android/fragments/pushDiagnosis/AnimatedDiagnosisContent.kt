/*
 * Renders two stacked, horizontally centered success messages, both in the successText color, with
 * their text taken from the PushDiagnosis string resources. Callers build it with a diagnosis and
 * then call the instance like a function, passing an AnimatedVisibilityScope, so it belongs inside
 * an AnimatedVisibility content block.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.opm.R

// Shows the two success messages inside the animated visibility scope
class AnimatedDiagnosisContent(private val diagnosis: PushDiagnosis) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Both lines are centered horizontally across the full width. Vertical centering only
        // changes anything if the column is given more height than its two texts need.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The first message is bold and 18sp, with 30dp above it to set it apart from the
            // content above the column.
            Text(
                text = diagnosis.getString(R.string.successMessage1),
                modifier = Modifier.padding(top = 30.dp),
                style = TextStyle(
                    color = colorResource(R.color.successText),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )
            )
            // The second message is regular weight and 16sp. Its 15dp bottom padding leaves space
            // below the pair.
            Text(
                text = diagnosis.getString(R.string.successMessage2),
                modifier = Modifier.padding(top = 10.dp, bottom = 15.dp),
                style = TextStyle(
                    color = colorResource(R.color.successText),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                )
            )
        }
    }

}
