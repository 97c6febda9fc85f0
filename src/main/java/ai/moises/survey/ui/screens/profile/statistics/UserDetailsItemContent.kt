/*
 * Renders one row of a batch statistics list, with the batch name on the left and the figure
 * chosen by the listing type on the right. UserDetailsItemContent holds the whole list and the
 * listing type. Its LazyItemScope extension picks an item by index, formats the chosen value and
 * emits nothing when that value is missing or not positive. UserStatsCard wraps a single batch in
 * a one-element list and renders index 0.
 */
package ai.moises.survey.ui.screens.profile.statistics

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.domain.model.UserBatchStats
import ai.moises.survey.ui.util.ListingType
import ai.moises.survey.ui.util.formatRoundingSeconds
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlin.time.Duration

class UserDetailsItemContent(
    private val items: List<UserBatchStats>,
    private val listingType: ListingType
) {

    @Composable
    fun LazyItemScope.UserDetailsItem(index: Int) {
        // The index must lie within items, or the list access throws.
        val item = items[index]
        val value = when (listingType) {
            ListingType.RESPONSES -> item.totalResponses?.takeIf { it > 0 }?.toString()
            // A zero or negative duration gives null, which hides the row.
            ListingType.PLAY_TIME -> item.playTime.takeIf { it > Duration.ZERO }?.formatRoundingSeconds()
            ListingType.MEDIA_DURATION -> item.mediaDuration.takeIf { it > Duration.ZERO }?.formatRoundingSeconds()
            ListingType.SCORE -> item.score?.takeIf { it > 0 }?.let {
                // The score is formatted to two decimals in the default locale, for example 4.567
                // becomes "4.57", and some locales use a comma separator.
                String.format("%.2f", it)
            }
            else -> null
        }

        // Items without a positive value for the selected listing are not shown
        if (value == null) {
            return
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                item.name,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .weight(1f),
                style = ScalaTheme.typography.text16,
                color = ScalaTheme.colors.text03,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(value, style = ScalaTheme.typography.text14, color = Color.White)
        }
    }
}

/**
 * One batch's row of the statistics list, for the chosen listing type.
 */
@Composable
fun LazyItemScope.UserStatsCard(batch: UserBatchStats, listingType: ListingType) =
    with(UserDetailsItemContent(listOf(batch), listingType)) { UserDetailsItem(0) }
