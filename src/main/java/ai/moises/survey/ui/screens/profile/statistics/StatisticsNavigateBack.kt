/*
 * Draws a back-arrow icon button that calls navigateBack when tapped.
 */
package ai.moises.survey.ui.screens.profile.statistics

import ai.moises.survey.R
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.dropUnlessResumed

@Composable
internal fun StatisticsNavigateBack(navigateBack: () -> Unit) {
    IconButton(
        onClick = dropUnlessResumed { navigateBack() }
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_back_arrow),
            contentDescription = null
        )
    }
}
