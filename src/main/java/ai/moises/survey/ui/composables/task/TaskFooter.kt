/*
 * Builds the bottom footer of a task screen: a seek slider with an optional waveform track, an
 * optional t-zero flag button, a playback speed button with a popup, a play control or spinner, an
 * optional "Answer again" button and a press-and-hold send button. TaskFooter keeps no state of
 * its own; it reads everything from TaskState and its flags, and passes user actions back out
 * through the lambdas. ProgressSlider, SpeedButton and SendButton each remember local state for
 * their own animations and popups. While state.loading is true, the slider, t-zero button and send
 * button are disabled, and a spinner takes the play button's place.
 */
package ai.moises.survey.ui.composables.task

import ai.moises.scalaui.compose.component.ScalaButton
import ai.moises.scalaui.compose.extension.toPixel
import ai.moises.scalaui.compose.theme.ScalaTheme
import ai.moises.scalaui.compose.theme.black
import ai.moises.scalaui.compose.theme.white
import ai.moises.scalaui.compose.theme.white30A
import ai.moises.survey.R
import ai.moises.survey.ui.composables.CustomSpinner
import ai.moises.survey.ui.screens.task.TaskState
import ai.moises.survey.ui.theme.primaryColor
import ai.moises.survey.ui.theme.secondaryColor
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import java.text.DecimalFormat
import kotlinx.coroutines.delay

/**
 * sendEnabled gates both the send button and the "Answer again" button, and while loading the send
 * button shows loadingText instead of text.
 */
@Composable
fun TaskFooter(
    state: TaskState,
    text: String,
    waveform: List<Float>,
    onSpeedChanged: (Float) -> Unit,
    onDrag: (Float) -> Unit,
    onRelease: () -> Unit,
    onToggle: () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    loadingText: String = stringResource(R.string.loading),
    sendEnabled: Boolean,
    showTZero: Boolean,
    onTZeroClick: () -> Unit,
    showAskAgain: Boolean,
    askAgainEnabled: Boolean,
    onAskToAnswerAgain: () -> Unit,
) {
    // The background with rounded top corners comes before the padding, so it fills the whole
    // footer and the padding only insets the content.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = ScalaTheme.colors.background02,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            )
            .padding(horizontal = 24.dp, vertical = 0.dp)
            .padding(
                bottom = 24.dp,
            ),

        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Weight 1 gives the slider all the row width left over after the optional flag button
            // and the speed button.
            ProgressSlider(
                modifier = Modifier.weight(1f),
                state = state,
                waveform = waveform,
                onDrag = onDrag,
                onRelease = onRelease,
            )
            // The flag button is disabled only while loading, so it can still be clicked when
            // tZero is null; that case only changes its look to a grey container with a white icon
            // instead of a white container with a black icon.
            if (showTZero) {
                Button(
                    onClick = onTZeroClick,
                    modifier = Modifier
                        .height(24.dp)
                        .width(36.dp),
                    enabled = !state.loading,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (state.loading || state.tZero == null) {
                            ScalaTheme.colors.element02
                        } else {
                            Color.White
                        },
                    ),
                    contentPadding = PaddingValues(),
                ) {
                    Icon(
                        modifier = Modifier.size(16.dp),
                        painter = painterResource(R.drawable.flag),
                        contentDescription = null,
                        tint = if (state.loading || state.tZero == null) {
                            Color.White
                        } else {
                            Color.Black
                        },
                    )
                }
            }
            // The start padding keeps an 8dp gap between the speed button and whatever precedes it
            // in the row.
            SpeedButton(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .padding(start = 8.dp)
                    .height(24.dp)
                    .width(45.dp),
                speed = state.speed,
                onSpeedChanged = onSpeedChanged,
            )
        }
        // The gap shrinks from 20dp to 16dp when the extra "Answer again" button has to share the
        // row.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(if (showAskAgain) 16.dp else 20.dp),
        ) {

            // The spinner uses the same 48dp size as the play button, so swapping them while
            // loading does not shift the rest of the row.
            if (state.loading) {
                CustomSpinner(
                    modifier = Modifier
                        .size(48.dp),
                )
            } else {
                PlayButton(
                    playing = state.playing,
                    modifier = Modifier.size(48.dp),
                    onClick = onToggle,
                )
            }
            // "Answer again" is not gated on state.loading directly; only askAgainEnabled and
            // sendEnabled decide whether it is enabled.
            if (showAskAgain) {
                ScalaButton(
                    onClick = onAskToAnswerAgain,
                    modifier = Modifier.weight(1f),
                    style = ScalaTheme.buttonStyle.secondary.solid.medium.pill,
                    enabled = askAgainEnabled && sendEnabled,
                    content = { Text(text = "Answer again") },
                )
            }
            SendButton(
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                onClick = onClick,
                loading = state.loading,
                needsConfirmation = state.needsConfirmation,
                text = if (state.loading) loadingText else text,
                enabled = !state.loading && sendEnabled,
            )
        }
    }
}

@Composable
fun ProgressSlider(
    modifier: Modifier = Modifier,
    state: TaskState,
    waveform: List<Float>,
    onDrag: (Float) -> Unit,
    onRelease: () -> Unit,
) {
    // This list is remembered here and handed to every ProgressSliderContent built in the track
    // lambda, so the same list survives recompositions even though that object is created again
    // each time.
    val miniWaveform = remember { mutableStateListOf<Float>() }
    // This source is shared by the ripple indication and the hoverable modifier of the plain dot
    // thumb.
    val interactionSource = remember { MutableInteractionSource() }
    val showTimerOnInteraction = remember { mutableStateOf(false) }
    // Opacity of the timer line thumb, which starts fully hidden; it is also passed to
    // ProgressSliderContent as timerAlpha.
    val alpha = remember { Animatable(0f) }
    // Show the timer line while dragging, fade it out a second after release
    LaunchedEffect(showTimerOnInteraction.value) {
        if (showTimerOnInteraction.value) {
            alpha.animateTo(
                1f,
                animationSpec = tween(durationMillis = 300),
            )
        } else {
            // If a new drag starts within this second, the key flips back to true and the
            // relaunched effect cancels this coroutine, so the line never fades out in the middle
            // of repeated drags.
            delay(1000)
            alpha.animateTo(
                0f,
                animationSpec = tween(durationMillis = 300),
            )
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // state.progress is a fraction within the Slider's default 0 to 1 range; each callback is
        // wrapped in remember so the lambda keeps its identity unless onDrag or onRelease changes.
        Slider(
            value = state.progress,
            onValueChange = remember(onDrag) {
                {
                    onDrag(it)
                    // Every drag event sets the flag, but writing true when it is already true
                    // does not restart the fade-in effect.
                    showTimerOnInteraction.value = true
                }
            },
            enabled = !state.loading,
            onValueChangeFinished = remember(onRelease) {
                {
                    onRelease()
                    // Clearing the flag on release starts the delayed fade-out above.
                    showTimerOnInteraction.value = false
                }
            },
            thumb = @Composable {
                // Without a waveform, the thumb is a 12dp dot with 6dp padding on each side (24dp
                // in total). With a waveform, it is a 1dp white line, 24dp tall, whose opacity
                // follows alpha, so it shows only around drags.
                if (waveform.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .padding(6.dp)
                            .size(12.dp)
                            .background(
                                color = ScalaTheme.colors.element07,
                                shape = CircleShape,
                            )
                            .indication(
                                interactionSource = interactionSource,
                                indication = ripple(bounded = false, radius = Dp.Unspecified),
                            )
                            .hoverable(
                                interactionSource = interactionSource,
                            ),
                    )
                } else {
                    Box {
                        VerticalDivider(
                            modifier = Modifier.alpha(alpha.value).height(24.dp),
                            thickness = 1.dp,
                            color = white,
                        )
                    }
                }
            },
            track = @Composable {
                // it is the slider's state, and its value is the current position passed on as
                // trackPosition.
                val value = it.value
                val painter = rememberVectorPainter(
                    ImageVector.vectorResource(R.drawable.t_zero_flag),
                )
                BoxWithConstraints(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(28.dp),
                ) {
                    // Content() is called with the new ProgressSliderContent as its receiver,
                    // inside the 28dp BoxWithConstraints scope.
                    with(
                        ProgressSliderContent(
                            waveform = waveform,
                            state = state,
                            trackPosition = value,
                            flagIcon = painter,
                            miniWaveform = miniWaveform,
                            timerAlpha = alpha,
                        )
                    ) { Content() }
                }
            },
        )
    }
}

@Composable
fun SpeedButton(
    speed: Float,
    onSpeedChanged: (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    val popupVisible = remember { mutableStateOf(false) }
    // appearedNow is set by onDismissRequest. While it is true, the next button click only clears
    // it instead of opening the popup.
    val appearedNow = remember { mutableStateOf(false) }
    Button(
        onClick = {
            // A click that just dismissed the popup must not reopen it
            if (!popupVisible.value && !appearedNow.value) {
                popupVisible.value = true
            } else {
                appearedNow.value = false
            }
        },
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            containerColor = ScalaTheme.colors.element02,
        ),
        contentPadding = PaddingValues(),
    ) {
        if (popupVisible.value) {
            Popup(
                popupPositionProvider = object :
                    PopupPositionProvider {
                    override fun calculatePosition(
                        anchorBounds: IntRect,
                        windowSize: IntSize,
                        layoutDirection: LayoutDirection,
                        popupContentSize: IntSize,
                    ): IntOffset {
                        // Aligns the popup's right edge with the button's right edge and its
                        // bottom edge with the button's top, so it opens above the button and
                        // extends to the left. For example, with anchor right 300, top 800 and a
                        // 200x150 popup, the offset is (100, 650).
                        return IntOffset(
                            anchorBounds.right - popupContentSize.width,
                            anchorBounds.top - popupContentSize.height,
                        )
                    }
                },
                onDismissRequest = {
                    appearedNow.value = true
                    popupVisible.value = false
                },
            ) {
                SpeedButtonContent(speed, onSpeedChanged).Content()
            }
        }
        // Whole speeds drop the decimals and other speeds keep at most two, so 1f reads "1x", 0.5f
        // reads "0.5x" and 1.25f reads "1.25x".
        Text(
            text = "${if (speed.toInt().toFloat() == speed) speed.toInt().toString() else DecimalFormat("#.##").format(speed)}x",
            color = ScalaTheme.colors.text03,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = ScalaTheme.typography.text14,
        )
    }
}

@Composable
fun SendButton(
    modifier: Modifier = Modifier,
    needsConfirmation: Boolean,
    onClick: () -> Unit,
    text: String,
    loading: Boolean,
    enabled: Boolean,
) {
    // Presses are read from this source because the clickable's onClick is empty; every send goes
    // through the press effect below instead.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Fraction from 0 to 1 of the button width covered by the gradient fill, which also marks how
    // far the hold has progressed.
    val animationProgress = remember { Animatable(0f) }
    val showTick = remember { mutableStateOf(false) }
    // tried limits the "Hold to send" hint to the first short release for as long as this
    // composable stays in composition.
    val tried = remember { mutableStateOf(false) }
    val showHoldPopup = remember { mutableStateOf(false) }
    // Press and hold to confirm; a short first tap shows the hold hint
    LaunchedEffect(isPressed) {
        // On release, a completed fill (exactly 1f) is left in place for the tick effect. A
        // partial fill snaps back to 0, and if the release came before 0.25 of the fill on a first
        // try with confirmation required, the hint is shown.
        if (!isPressed) {
            if (animationProgress.value == 1f) {
                return@LaunchedEffect
            }
            if (animationProgress.value > 0) {
                if (animationProgress.value < 0.25f && !tried.value && needsConfirmation) {
                    tried.value = true
                    showHoldPopup.value = true
                }
                animationProgress.snapTo(0f)
            }
            return@LaunchedEffect
        }
        // Without confirmation, the send fires as soon as the button is pressed down, not on
        // release.
        if (!needsConfirmation) {
            onClick()
            return@LaunchedEffect
        }
        // Releasing early changes isPressed, and that change cancels this coroutine together with
        // its animateTo. onClick therefore runs only when the full one-second hold finishes.
        animationProgress.animateTo(
            1f,
            animationSpec = tween(
                durationMillis = 1000,
                easing = LinearOutSlowInEasing,
            ),
        ).let {
            if (it.endReason == AnimationEndReason.Finished) {
                showTick.value = true
                onClick()
            }
        }
    }
    // The hold hint hides itself two seconds after it appears.
    LaunchedEffect(showHoldPopup.value) {
        if (showHoldPopup.value) {
            delay(2000)
            showHoldPopup.value = false
        }
    }
    // Keyed on loading so the tick stays up while a send is loading. Once loading is false, the
    // fill drains back to 0 after 1.5 seconds and the label returns.
    LaunchedEffect(showTick.value, loading) {
        if (!showTick.value || loading) return@LaunchedEffect
        delay(1500)
        animationProgress.animateTo(
            0f,
        )
        showTick.value = false
    }
    // The large corner radius gives a pill shape that also clips the gradient fill. The clickable
    // only feeds press interactions and the indication, and enabled = false blocks presses, so no
    // send can start.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(1000.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                enabled = enabled,
                onClick = {},
            )
            .background(color = if (enabled) Color.White else white30A),
        contentAlignment = Alignment.Center,
    ) {
        if (showHoldPopup.value) {
            Popup(
                alignment = Alignment.TopCenter,
                offset = IntOffset(
                    x = 0,
                    y = -45.dp.toPixel().toInt(),
                ),
            ) {
                Text(
                    text = "Hold to send",
                    modifier = Modifier
                        .background(color = white, shape = RoundedCornerShape(4.dp))
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    color = black,
                    style = ScalaTheme.typography.text12,
                )
            }
        }
        // The gradient fill grows from the left edge in step with animationProgress.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(animationProgress.value)
                .background(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            secondaryColor,
                            primaryColor,
                        ),
                    ),
                )
                .align(Alignment.CenterStart),
        )
        // After a completed hold, the check icon replaces the label until the tick effect clears
        // showTick.
        if (!showTick.value) {
            Text(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp),
                text = text,
                color = ScalaTheme.colors.element00,
                style = ScalaTheme.typography.display16,
            )
        } else {
            Icon(
                imageVector = Icons.Outlined.Check,
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }
}
