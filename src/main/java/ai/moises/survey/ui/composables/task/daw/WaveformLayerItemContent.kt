/*
 * Renders one row of a layered audio track list inside a lazy list. The row has a tinted
 * background with the layer's waveform drawn behind it, a left area with the layer number, a
 * listened check and tags, and a right area with a leak icon and mute and solo buttons.
 * WaveformLayerItemContent is built once with the lists, animations and callbacks that all rows
 * share, then invoked per row index. That index selects items[index] and is passed to
 * LayerWaveformDrawer and to every callback. Each layer's muted and soloed flags, together with
 * anySoloed, decide the background alpha and the button colors.
 */
package ai.moises.survey.ui.composables.task.daw

import ai.moises.scalaui.compose.extension.toPixel
import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.black
import ai.moises.scalaui.compose.theme.black5A
import ai.moises.scalaui.compose.theme.gray500
import ai.moises.scalaui.compose.theme.white
import ai.moises.scalaui.compose.theme.white10A
import ai.moises.scalaui.compose.theme.white15A
import ai.moises.scalaui.compose.theme.white50A
import ai.moises.survey.R
import ai.moises.survey.ui.screens.task.daw.DAWLayer
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Holds everything the rows have in common, so a lazy list only has to supply the scope and index.
 * The waveform lists, animations and sizing values are passed whole to LayerWaveformDrawer
 * together with the row index.
 */
internal class WaveformLayerItemContent(
    private val items: List<DAWLayer>,
    private val layerHeight: Dp,
    private val anySoloed: Boolean,
    private val onClickLayer: (Int) -> Unit,
    private val waveforms: List<List<Float>>,
    private val spikeSpace: Float,
    private val animatedProgress: Animatable<Float, AnimationVector1D>,
    private val normalizeAnimation: Animatable<Float, AnimationVector1D>,
    private val waveformWindowsMaxes: List<List<Float>>,
    private val timeRanges: List<List<ClosedFloatingPointRange<Float>>>,
    private val windowSize: Int,
    private val spikeWidth: Float,
    private val onMuteLayer: (Int) -> Unit,
    private val onSoloLayer: (Int) -> Unit
) {
    /**
     * The index must lie within items, or items[index] throws IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // A muted layer gets gray500 whatever its solo state. Otherwise the layer color is halved
        // in alpha only when some other layer is soloed and this one is not: with anySoloed true
        // and soloed false the alpha is 0.5, and with soloed true it is 1. drawBehind comes before
        // padding, so the waveform fills the full row while only the text and buttons are inset.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(layerHeight)
                .background(
                    if (item.muted) gray500 else item.color.copy(
                        alpha = if (!item.soloed && anySoloed && !item.muted) .5f else 1f
                    )
                )
                .clickable {
                    // Tapping anywhere on the row reports its index. The mute and solo buttons
                    // handle their own clicks, so tapping them reaches only their callbacks.
                    onClickLayer(index)
                }
                .drawBehind(
                    onDraw = LayerWaveformDrawer(
                        waveforms = waveforms,
                        layerIndex = index,
                        spikeSpace = spikeSpace,
                        animatedProgress = animatedProgress,
                        normalizeAnimation = normalizeAnimation,
                        waveformWindowsMaxes = waveformWindowsMaxes,
                        timeRanges = timeRanges,
                        windowSize = windowSize,
                        spikeWidth = spikeWidth
                    )
                )
                .padding(
                    start = 8.dp,
                    top = 12.dp,
                    end = 12.dp,
                    bottom = 12.dp
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Left side: layer number and tags
            Row(
                modifier = Modifier
                    .weight(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The fixed 18dp width keeps one- and two-digit layer numbers in a shared column.
                // The number is dimmed to white50A while the layer has no tags.
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.End
                ) {
                    Text(
                        modifier = Modifier.width(18.dp),
                        text = (index + 1).toString(),
                        color = if (item.tags.isEmpty()) white50A else white,
                        style = ScalaTheme.typography.text14,
                        textAlign = TextAlign.Center
                    )
                    // The check icon appears only for layers marked fullyListened.
                    if (item.fullyListened) {
                        Icon(
                            modifier = Modifier.size(16.dp),
                            imageVector = Icons.Filled.CheckCircle,
                            contentDescription = null,
                            tint = white50A
                        )
                    }
                }
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Measures the sample string "text" in the tag style, so the pixel height of
                    // one tag line follows the current typography and density.
                    val textMeasurer = rememberTextMeasurer()
                    // Height in pixels of one line of tag text
                    val fontSize = textMeasurer.measure("text", style = ScalaTheme.typography.text14).size.height
                    // Counts how many tag lines fit between the 12dp top and bottom padding,
                    // truncating toward zero. For example, at density 2 a 96dp row leaves 72dp, or
                    // 144px; with 20px lines that gives 7.2, which becomes 7.
                    val numberMax = ((layerHeight - 24.dp).toPixel() / fontSize).toInt()
                    val numberOfTagsToDisplay = item.tags.size
                    // The summary branch is taken only when the tags would need more lines than
                    // fit. Since tags are non-empty here, every line is drawn in white.
                    if (numberOfTagsToDisplay > numberMax) {
                        // Hides enough tags that the remaining tags plus the summary line fill
                        // exactly numberMax lines. With 10 tags and numberMax 7, tagCount is 4, so
                        // the first 4 tags are dropped and the last 6 are shown, followed by "4
                        // Tags (click to see)".
                        val tagCount = numberOfTagsToDisplay - numberMax + 1
                        item.tags.drop(tagCount).plus("${tagCount} Tags (click to see)").forEach { tag ->
                            Text(
                                text = tag,
                                color = if (item.tags.isEmpty()) white50A else white,
                                style = ScalaTheme.typography.text14,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }

                    } else {
                        // A layer with no tags shows one dimmed "Click to Tag" prompt, since the
                        // color check sees an empty list. Otherwise all of its tags are listed,
                        // one line each.
                        item.tags.ifEmpty { listOf("Click to Tag") }.forEach { tag ->
                            Text(
                                text = tag,
                                color = if (item.tags.isEmpty()) white50A else white,
                                style = ScalaTheme.typography.text14,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }

            // Right side: controls
            Row(
                modifier = Modifier
                    .weight(1f),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The leak icon is shown only for flagged layers and sits to the left of the
                // buttons.
                if (item.leak) {
                    Icon(
                        painter = painterResource(R.drawable.volume_vibrate_line),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp),
                        tint = white
                    )
                }

                // A muted layer's button is inverted, white with black content. An unmuted layer
                // dimmed by another layer's solo gets a faint white10A fill and white15A border.
                // Any other layer gets black5A with a white50A border. The click passes the row
                // index to onMuteLayer.
                OutlinedButton(
                    onClick = { onMuteLayer(index) },
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .size(32.dp),
                    shape = RoundedCornerShape(6.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = if (item.muted) white else if (anySoloed && !item.soloed) white10A else black5A,
                        contentColor = if (item.muted) black else white
                    ),
                    border = BorderStroke(
                        width = 1.dp,
                        color = if (item.muted) white else if (anySoloed && !item.soloed) white15A else white50A
                    ),
                    contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
                    content = WaveformDAWButtonContents.mute
                )

                // Unlike mute, the solo button depends only on this layer's soloed flag: inverted
                // white when soloed, black5A with a white50A border otherwise. The click passes
                // the row index to onSoloLayer.
                OutlinedButton(
                    onClick = { onSoloLayer(index) },
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(32.dp),
                    shape = RoundedCornerShape(6.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = if (item.soloed) white else black5A,
                        contentColor = if (item.soloed) black else white
                    ),
                    border = BorderStroke(
                        width = 1.dp,
                        color = if (item.soloed) white else white50A
                    ),
                    contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
                    content = WaveformDAWButtonContents.solo
                )
            }
        }
    }
}
