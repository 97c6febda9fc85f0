/*
 * Builds the sheet where a user checks and adjusts a beat result: one or more time signatures,
 * each set with two vertical wheels, plus an optional swing wheel. ResultSheet reads the starting
 * wheel positions and option lists from BeatDownBeatViewModel and hands wheel states to
 * TimeSignature and Swing, which only draw them. LaunchedEffect blocks push each settled wheel
 * index back to the view model. Add, remove and the confirm button's enabled state all go through
 * the view model's current indices, so the sheet reads its values from there and does not keep
 * them itself.
 */
package ai.moises.survey.ui.screens.task.beatdownbeat

import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.survey.R
import ai.moises.survey.ui.composables.DefaultButton
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sd.lib.compose.wheel_picker.FVerticalWheelPicker
import com.sd.lib.compose.wheel_picker.FWheelPickerFocusVertical
import com.sd.lib.compose.wheel_picker.FWheelPickerState
import com.sd.lib.compose.wheel_picker.rememberFWheelPickerState
import kotlinx.coroutines.launch

/**
 * Lays out the title, the scrollable editing area and the confirm button. onConfirm is called with
 * no arguments, so the caller reads the chosen values from the same view model.
 */
@Composable
fun ResultSheet(
    modifier: Modifier = Modifier,
    onConfirm: () -> Unit,
    viewModel: BeatDownBeatViewModel,
) {
    // This scope is bound to the composition, so a scroll started by the size animation is
    // cancelled if the sheet leaves the screen.
    val scope = rememberCoroutineScope()
    // Shared between the editing Row, which scrolls with it, and the size-animation listener,
    // which jumps it to the end.
    val scrollState = rememberScrollState()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 48.dp)
            .padding(horizontal = 24.dp)
            .animateContentSize(
                animationSpec = tween(durationMillis = 500),
                finishedListener = { initialSize, targetSize ->
                    // Keep the newest content visible when the sheet grows.
                    if (targetSize.height > initialSize.height) {
                        // scrollTo is a suspend call and finishedListener is not a coroutine, so
                        // it has to be launched here.
                        scope.launch {
                            scrollState.scrollTo(scrollState.maxValue)
                        }
                    }
                }
            )
            .height(IntrinsicSize.Min),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            modifier = Modifier.padding(bottom = 14.dp),
            color = ScalaTheme.colors.text03,
            textAlign = TextAlign.Center,
            style = ScalaTheme.typography.display18,
            text = stringResource(R.string.do_confirm_result),
        )

        Text(
            modifier = Modifier.padding(bottom = 8.dp),
            color = ScalaTheme.colors.text01,
            textAlign = TextAlign.Center,
            style = ScalaTheme.typography.text14,
            text = stringResource(R.string.adjust_if_necessary),
        )

        // weight(1f) gives this Row whatever height the texts, spacer and button leave, so only
        // the editing area scrolls while the confirm button stays in place.
        Row(
            modifier = Modifier
                .padding(top = 24.dp)
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(scrollState),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both children of the Row take weight(1f), so the time-signature column gets half the
            // width whether the swing wheel or its spacer fills the other half.
            Column(
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Each pair only seeds the starting wheel position on first composition. Later
                // wheel moves reach the view model through the LaunchedEffect below, not through
                // the pair. Keyed on the count, so adding or removing a signature seeds every
                // wheel again from the view model and no wheel keeps a removed signature.
                viewModel.timeSignatureIndices.forEachIndexed { index, pair ->
                    key(index, viewModel.timeSignatureIndices.size) {
                        val leftState = rememberFWheelPickerState(
                            pair.first,
                        )
                        val rightState = rememberFWheelPickerState(
                            pair.second,
                        )

                        // TimeSignature only draws the wheels. Removal is passed in as a callback
                        // bound to this index, so the view model decides how the list changes.
                        TimeSignature(
                            valuesLeft = viewModel.valuesTimeSignatureLeft,
                            valuesRight = viewModel.valuesTimeSignatureRight,
                            index = index,
                            leftState = leftState,
                            rightState = rightState,
                            onRemove = { viewModel.removeTimeSignature(index) },
                        )

                        // Keyed on both wheels, so it restarts when either one settles on a new
                        // item and always sends the full pair. It also runs once on entering
                        // composition, writing the seeded pair straight back to the view model.
                        LaunchedEffect(
                            leftState.currentIndex,
                            rightState.currentIndex,
                        ) {
                            viewModel.updateTimeSignature(
                                index = index,
                                value = Pair(
                                    first = leftState.currentIndex,
                                    second = rightState.currentIndex
                                )
                            )
                        }
                        Spacer(modifier = Modifier.size(24.dp))
                    }
                }

                // A function reference is used so the click handler is the same stable object on
                // every recomposition.
                Button(
                    onClick = viewModel::addTimeSignature,
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ScalaTheme.colors.element02,
                    ),
                    modifier = Modifier
                        .height(28.dp),
                    content = {
                        Text(
                            text = stringResource(R.string.add_time_signature).uppercase(),
                            style = ScalaTheme.typography.display12,
                        )
                    }
                )
            }

            // The swing wheel is shown only while the view model holds a swing index. When it is
            // null, the spacer in the run branch keeps the half-width split.
            viewModel.bdbState.swingIndex?.let { swingIndex ->
                val swingState = rememberFWheelPickerState(
                    swingIndex
                )
                // Like TimeSignature, Swing only draws. The chosen index returns to the view model
                // through the effect below.
                Swing(
                    modifier = Modifier.weight(1f),
                    swingState = swingState,
                    values = viewModel.valuesSwing,
                )

                // Restarts on each settled swing index and also runs once at first composition,
                // echoing the seeded index back.
                LaunchedEffect(swingState.currentIndex) {
                    viewModel.updateSwingIndex(swingState.currentIndex)
                }
            } ?: run {
                Spacer(
                    modifier = Modifier.weight(1f)
                )
            }
        }

        Spacer(modifier = Modifier.size(32.dp))

        val swingIndex = viewModel.bdbState.swingIndex
        // Index 0 counts as not chosen, but only while a swing wheel exists. For example, null
        // gives false and the button can still be enabled, while 0 gives true and the button is
        // disabled.
        val notSelected = swingIndex != null && swingIndex == 0
        // Every pair needs both indices above 0. For example, [(3,2),(0,1)] disables the button
        // because of the second pair's 0. all is true for an empty list, so with no signatures
        // only the swing check applies.
        val enabled =
            viewModel.timeSignatureIndices.all { it.first != 0 && it.second != 0 } && !notSelected

        DefaultButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = onConfirm,
            text = stringResource(R.string.confirm),
            enabled = enabled,
        )
    }
}

/**
 * Draws the swing label and one vertical wheel over values. The caller owns swingState and reads
 * its currentIndex.
 */
@Composable
fun Swing(
    values: List<String?>,
    modifier: Modifier = Modifier,
    swingState: FWheelPickerState,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            modifier = Modifier,
            text = stringResource(R.string.swing),
            color = ScalaTheme.colors.text03,
            textAlign = TextAlign.Center,
            style = ScalaTheme.typography.text16,
        )

        // The wheel has exactly values.size rows and each row looks up values[index]. A null entry
        // is shown as "--" instead of an empty row.
        FVerticalWheelPicker(
            count = values.size,
            state = swingState,
            focus = {
                FWheelPickerFocusVertical(dividerColor = ScalaTheme.colors.element02)
            },
            content = { index ->
                Text(
                    text = values[index] ?: "--",
                    color = if (swingState.currentIndex == index) {
                        // The row matching the wheel's current index is drawn in white and all
                        // other rows in the theme colour, so the selection stands out.
                        Color.White
                    } else {
                        ScalaTheme.colors.text00
                    },
                    style = ScalaTheme.typography.display20,
                )
            },
        )
    }
}

/**
 * Draws a header and a numerator/denominator pair of wheels for the signature at index. The wheel
 * states come from the caller, which reads their positions.
 */
@Composable
fun TimeSignature(
    valuesLeft: List<Int?>,
    valuesRight: List<Int?>,
    index: Int,
    leftState: FWheelPickerState,
    rightState: FWheelPickerState,
    onRemove: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only later signatures are numbered, shown one-based. Index 0 shows the plain label
            // and index 2 shows " #3".
            Text(
                text = stringResource(R.string.time_signature) +
                        (if (index == 0) "" else " #${index + 1}"),
                color = ScalaTheme.colors.text03,
                textAlign = TextAlign.Center,
                style = ScalaTheme.typography.text16,
            )

            // The first signature has no remove button, so this screen cannot remove it and at
            // least one stays once present.
            if (index > 0) {
                // requiredSize keeps the button at 20dp even if the Row measures it tighter. The
                // background and clip share the same large rounded shape, which makes both the
                // fill and the touch ripple round.
                IconButton(
                    modifier = Modifier
                        .requiredSize(20.dp)
                        .background(
                            ScalaTheme.colors.element02,
                            RoundedCornerShape(48.dp)
                        )
                        .clip(RoundedCornerShape(48.dp)),
                    onClick = onRemove,
                    content = {
                        AnalyticsSymbols.X_THIN.AppIcon(
                            modifier = Modifier.size(12.dp),
                            color = ScalaTheme.colors.text00,
                        )
                    }
                )
            }
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both wheels take weight(1f), so they split the Row width evenly around the
            // fixed-width "/" text.
            FVerticalWheelPicker(
                modifier = Modifier.weight(1f),
                count = valuesLeft.size,
                state = leftState,
                focus = {
                    FWheelPickerFocusVertical(dividerColor = ScalaTheme.colors.element02)
                },
                content = { index ->
                    Text(
                        text = valuesLeft[index].toString(),
                        color = if (leftState.currentIndex == index) {
                            Color.White
                        } else {
                            ScalaTheme.colors.text00
                        },
                        style = ScalaTheme.typography.display20,
                    )
                },
            )

            Text(
                text = "/",
                color = Color.White,
                style = ScalaTheme.typography.text20,
            )

            // Mirrors the left wheel but reads valuesRight and rightState. Its count can differ
            // from the left wheel's.
            FVerticalWheelPicker(
                modifier = Modifier.weight(1f),
                count = valuesRight.size,
                state = rightState,
                focus = {
                    FWheelPickerFocusVertical(dividerColor = ScalaTheme.colors.element02)
                },
                content = { index ->
                    Text(
                        text = valuesRight[index].toString(),
                        color = if (rightState.currentIndex == index) {
                            // Like the left wheel, the current row is highlighted by comparing it
                            // with rightState.currentIndex on each recomposition.
                            Color.White
                        } else {
                            ScalaTheme.colors.text00
                        },
                        style = ScalaTheme.typography.display20,
                    )
                },
            )
        }
    }
}
