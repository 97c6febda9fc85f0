/*
 * Renders one survey batch as a rounded card from a CardInfo, and ends with preview functions that
 * feed it sample data. BatchCard reads the batch status, the answered/remaining pair and the flags
 * on CardInfo to choose the colours, dimming, outline and rows it shows. Taps on the card body go
 * to onClick, but only when the viewer is an admin or the batch is active. Taps on the star go to
 * onFavoriteClick with the batch id. The preview functions each set up one status or progress case
 * so the branches can be seen side by side.
 */
package ai.moises.survey.ui.composables

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.gray100
import ai.moises.scalaui.compose.theme.gray600
import ai.moises.scalaui.compose.theme.gray800
import ai.moises.scalaui.compose.theme.gray80
import ai.moises.survey.R
import ai.moises.survey.domain.model.BatchStatus
import ai.moises.survey.ui.screens.batches.CardInfo
import ai.moises.survey.ui.theme.primaryColor
import ai.moises.survey.ui.theme.reviewColor
import ai.moises.survey.ui.util.formatTimeLeft
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.RemoveRedEye
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.dropUnlessResumed

@Composable
fun BatchCard(
    cardInfo: CardInfo,
    modifier: Modifier = Modifier,
    onFavoriteClick: (String) -> Unit = {},
    onClick: () -> Unit = {},
) {
    // answers is destructured as (answered, remaining). Both are shown with a percent sign below,
    // and their sum is the denominator for the progress fraction and the warning threshold.
    val (answered, remaining) = cardInfo.answers
    val totalAnswers = answered + remaining
    // Every card is drawn, but only admins or ACTIVE batches react to taps. The same flag drives
    // the 0.6 alpha dimming further down.
    val clickable = cardInfo.admin || cardInfo.status == BatchStatus.ACTIVE
    // dropUnlessResumed only runs onClick while the lifecycle owner is resumed, so taps that
    // arrive during a screen transition are dropped instead of firing a second navigation.
    val clickHandler = dropUnlessResumed { onClick() }
    // Preview batches get a dashed outline drawn over the card content
    val previewModifier = if (cardInfo.status == BatchStatus.PREVIEW) Modifier.drawWithContent {
        // Drawing the content first puts the dashed stroke on top of the surface fill. The dash
        // pattern is 8dp on and 2dp off, with the same 16dp corner radius as the clip shape.
        drawContent()
        drawRoundRect(
            color = gray100,
            cornerRadius = CornerRadius(16.dp.toPx()),
            style = Stroke(
                width = 1.dp.toPx(),
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(8.dp.toPx(), 2.dp.toPx())),
            ),
        )
    } else Modifier
    // Modifier order matters here. The clip comes before combinedClickable so the ripple stays
    // inside the rounded shape. Alpha comes before previewModifier, so a dimmed preview card also
    // has a dimmed outline.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .combinedClickable(
                enabled = clickable,
                onDoubleClick = {},
                onClick = clickHandler,
            )
            .alpha(
                if (clickable) 1f
                else 0.6f,
            )
            .then(previewModifier),
        shape = RoundedCornerShape(16.dp),
        color = if (cardInfo.status == BatchStatus.PREVIEW) gray800 else gray600,
    ) {
        // Each row in the column is separated by 8dp, plus any extra top padding a row adds
        // itself.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight gives the title all the width the star leaves, and long titles are
                // cut at two lines with an ellipsis.
                Text(
                    text = cardInfo.title,
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = ScalaTheme.typography.text20,
                    color = ScalaTheme.colors.text03,
                )
                // This nested clickable handles taps on the star itself, so toggling a favourite
                // sends only the id to onFavoriteClick and not a card click. It has no enabled
                // check, so it also works on dimmed cards.
                Box(
                    modifier = Modifier.clickable(onClick = {
                        onFavoriteClick(cardInfo.id)
                    }),
                ) {
                    if (cardInfo.favorite)
                        Icon(
                            Icons.Outlined.Star, null,
                            tint = ScalaTheme.colors.element06,
                        )
                    else
                        Icon(
                            Icons.Outlined.StarOutline, null,
                            tint = ScalaTheme.colors.element03,
                        )
                }
            }
            if (cardInfo.status == BatchStatus.PREVIEW) {
                Text(
                    text = "Preview",
                    style = ScalaTheme.typography.text14,
                    color = ScalaTheme.colors.text01,
                )
            }
            if (cardInfo.status == BatchStatus.ACTIVE) {
                // Colour rule: a batch with no answers uses primaryColor, and otherwise remaining
                // below 10% of the total turns red. For example, (95, 5) gives 5 < 10, so
                // colorError. (20, 80) gives 80 < 10 false, so text02.
                val statusColor = if (answered == 0) primaryColor else {
                    if (remaining < totalAnswers * 0.1f) ScalaTheme.colors.colorError
                    else ScalaTheme.colors.text02
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = "$remaining% remaining",
                        color = statusColor,
                        style = ScalaTheme.typography.text14,
                    )
                    // A zero answered count replaces the percentage with "New" in primaryColor,
                    // matching the remaining text colour picked above.
                    Text(
                        text = if (answered == 0) {
                            "New"
                        } else "$answered% answered",
                        color = if (answered == 0) {
                            primaryColor
                        } else ScalaTheme.colors.text00,
                        style = ScalaTheme.typography.text14,
                    )
                }
                // The outer box is a full-width track at 20% opacity. The divider inside fills
                // remaining / totalAnswers of it, so (20, 80) fills 0.8 of the width in
                // statusColor.
                Box(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth(1f)
                        .background(ScalaTheme.colors.text02.copy(0.2f)),
                ) {
                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(remaining.toFloat() / totalAnswers),
                        thickness = 1.dp,
                        color = statusColor,
                    )
                }
                // Non-collaborative active cards get a 16dp spacer in place of the Colab label, so
                // they keep roughly the same height.
                if (cardInfo.colab) {
                    Row(
                        modifier = Modifier.align(Alignment.End),
                        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.End),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            "Colab",
                            style = ScalaTheme.typography.text12,
                            color = ScalaTheme.colors.text00,
                        )
                        Icon(
                            Icons.Outlined.Groups, null,
                            tint = gray80,
                            modifier = Modifier.size(16.dp),
                        )
                    }
                } else Spacer(Modifier.height(16.dp))
            }
            // Active cards already have the progress rows above, so they get 24dp of top padding.
            // Every other status gets 36dp.
            Row(
                modifier = Modifier
                    .padding(top = if (cardInfo.status == BatchStatus.ACTIVE) 24.dp else 36.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The double-checkmark icon is shown only for admins and adds 12dp before the
                // organization icon.
                if (cardInfo.admin)
                    Icon(
                        painterResource(R.drawable.double_checkmark),
                        null,
                        tint = reviewColor,
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .size(16.dp),
                    )
                Icon(Icons.Outlined.Group, null, tint = gray80, modifier = Modifier.size(16.dp))
                Text(
                    text = cardInfo.organization,
                    modifier = Modifier.padding(start = 4.dp),
                    color = ScalaTheme.colors.text00,
                    style = ScalaTheme.typography.text12,
                )
                Spacer(Modifier.width(12.dp))
                // The private flag picks both the eye icon and the Private/Public label that
                // follows.
                if (cardInfo.private)
                    Icon(
                        painterResource(R.drawable.eye_close_line), null, tint = gray80,
                        modifier = Modifier.size(16.dp),
                    )
                else
                    Icon(Icons.Outlined.RemoveRedEye, null, tint = gray80, modifier = Modifier.size(16.dp))
                Text(
                    text = if (cardInfo.private) "Private" else "Public",
                    modifier = Modifier.padding(start = 4.dp),
                    color = ScalaTheme.colors.text00,
                    style = ScalaTheme.typography.text12,
                )
                // Status text: any status other than ACTIVE or PREVIEW shows "Completed" for
                // COMPLETED and the expired string resource for the rest. ACTIVE and PREVIEW show
                // the time left when expirationDate is set, or an empty string when it is not. The
                // weight plus End alignment pushes this text to the right edge of the row.
                Text(
                    text = if (cardInfo.status != BatchStatus.ACTIVE && cardInfo.status != BatchStatus.PREVIEW) {
                        if (cardInfo.status == BatchStatus.COMPLETED) {
                            "Completed"
                        } else stringResource(R.string.expired)
                    } else if (cardInfo.expirationDate != null) {
                        "Expires in ${cardInfo.expirationDate.formatTimeLeft()}"
                    } else "",
                    modifier = Modifier.weight(1f),
                    color = ScalaTheme.colors.text00,
                    textAlign = TextAlign.End,
                    style = ScalaTheme.typography.text12,
                )
            }
            // A positive resultsToUpdate adds a divider and an alert row with that count. Zero or
            // less hides the section.
            if (cardInfo.resultsToUpdate > 0) {
                Column(
                    modifier = Modifier.padding(top = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    HorizontalDivider()
                    Row(
                        modifier = Modifier.padding(top = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        Icon(
                            painterResource(id = R.drawable.alert_line),
                            null,
                            tint = reviewColor,
                            modifier = Modifier.size(16.dp),
                        )
                        Text(
                            text = "You received a request to answer ${cardInfo.resultsToUpdate} task(s) again",
                            color = reviewColor,
                            style = ScalaTheme.typography.text12,
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun BatchCardNewPreview() {
    // All previews wrap the card in ScalaTheme with the same argument so the scala colour and
    // typography tokens resolve.
    ScalaTheme(true) {
        // Zero answered, admin and colab all set: this shows "New" in primaryColor, the double
        // checkmark, the Colab label and the re-answer alert.
        BatchCard(
            CardInfo(
                title = "Start Using Surveys And Feedback Forms",
                answers = Pair(0, 100),
                status = BatchStatus.ACTIVE,
                favorite = true,
                colab = true,
                admin = true,
                resultsToUpdate = 1,
            ),
        )
    }
}

@Preview
@Composable
fun BatchCardRemainingPreview() {
    ScalaTheme(true) {
        // (20, 80) takes the normal colour branch because 80 is not below 10, and the bar fills
        // 0.8 of the track.
        BatchCard(
            CardInfo(
                title = "Start Using Surveys And Feedback Forms",
                answers = Pair(20, 80),
                status = BatchStatus.ACTIVE,
                favorite = true,
                colab = true,
                resultsToUpdate = 1,
            ),
        )
    }
}

@Preview
@Composable
fun BatchCardEndingPreview() {
    ScalaTheme(true) {
        // (80, 20) still uses text02, since 20 < 10 is false, with a bar at 0.2. It has no colab,
        // so the 16dp spacer is shown.
        BatchCard(
            CardInfo(
                title = "Start Using Surveys And Feedback Forms",
                answers = Pair(80, 20),
                status = BatchStatus.ACTIVE,
                favorite = false,
            ),
        )
    }
}

@Preview
@Composable
fun BatchCardPreviewPreview() {
    ScalaTheme(true) {
        // PREVIEW status gives the gray800 fill, the dashed outline and the "Preview" label. A
        // non-admin viewer makes it dimmed and not clickable. The (0, 0) pair is never divided,
        // because the progress rows are drawn only for ACTIVE.
        BatchCard(
            CardInfo(
                title = "Start Using Surveys And Feedback Forms",
                status = BatchStatus.PREVIEW,
                answers = Pair(0, 0),
                favorite = false,
            ),
        )
    }
}

@Preview
@Composable
fun BatchCardExpiredPreview() {
    ScalaTheme(true) {
        // EXPIRED falls through to the expired string resource and shows no progress rows, so the
        // 36dp padding applies. The card is dimmed because it is neither active nor admin.
        BatchCard(
            CardInfo(
                title = "Start Using Surveys And Feedback Forms",
                status = BatchStatus.EXPIRED,
                answers = Pair(60, 30),
                favorite = false,
            ),
        )
    }
}

@Preview
@Composable
fun BatchCardCompletedPreview() {
    ScalaTheme(true) {
        // COMPLETED shows the literal "Completed" label and, like expired cards, is dimmed and
        // ignores taps.
        BatchCard(
            CardInfo(
                title = "Start Using Surveys And Feedback Forms",
                status = BatchStatus.COMPLETED,
                answers = Pair(2, 1),
                favorite = false,
            ),
        )
    }
}
