/*
 * Standalone helpers for Context, Compose Modifier, sequences and float ranges that share no
 * state.
 */
package ai.moises.survey.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp

/**
 * Built from the parent of the external cache directory plus a fixed Download subpath.
 */
val Context.appDownloadDirectory: String
    get() {
        return this.externalCacheDir?.parent + "/files/Download/"
    }

/**
 * Unwraps ContextWrapper layers through baseContext until it reaches an Activity, and throws when
 * the chain ends without one.
 */
fun Context.findActivity(): Activity {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    throw IllegalStateException("no activity")
}

/**
 * Index 0 maps to "reference"; any other index, negatives included, becomes its decimal text, so 3
 * gives "3".
 */
fun audioFile(index: Int): String {
    return when (index) {
        0 -> "reference"
        else -> (index).toString()
    }
}

/**
 * Height is interpolated linearly by scale, so min 40.dp, max 80.dp and scale 0.5 give 60.dp.
 * requiredHeightIn overrides the parent's constraints.
 */
fun Modifier.requiredHeight(min: Dp, max: Dp, scale: Float): Modifier {
    return this
        .requiredHeightIn(min, max)
        .height(min + (max - min) * scale)
}

/**
 * Same interpolation as requiredHeight, but heightIn still respects the parent's constraints.
 */
fun Modifier.height(min: Dp, max: Dp, scale: Float): Modifier {
    return this
        .heightIn(min, max)
        .height(min + (max - min) * scale)
}

/**
 * Reports a box with width and height swapped and shifts the content so that, after the -90 degree
 * rotation about its center, it fills that box.
 */
fun Modifier.vertical() =
    layout { measurable, constraints ->
        // Measure the composable
        val placeable = measurable.measure(constraints)

        // Swap width and height so the rotated content fits
        val currentHeight = placeable.height
        layout(currentHeight, placeable.width) {
            placeable.place(
                x = -(placeable.width / 2 - placeable.height / 2),
                y = -(placeable.height / 2 - placeable.width / 2)
            )
        }
    }.rotate(-90f)

/**
 * Lazily flattens a tree in pre-order, yielding each element before all of its descendants.
 */
fun <T> Sequence<T>.selectRecursive(recursiveSelector: (T) -> Sequence<T>) : Sequence<T>
    = flatMap {
        sequence {
            yield(it)
            yieldAll(recursiveSelector(it).selectRecursive(recursiveSelector))
        }
    }

/**
 * Sorts the ranges by start, then extends the last merged range when the next one starts inside it
 * and drops ranges it already covers. For example, [0..2, 1..3, 5..6] becomes [0..3, 5..6].
 */
fun List<ClosedFloatingPointRange<Float>>.mergeOverlaps(): List<ClosedFloatingPointRange<Float>> {
    val intervals = this.sortedBy { it.start }
    var merged = listOf<ClosedFloatingPointRange<Float>>()
    for (interval in intervals) {
        if (merged.lastOrNull()?.contains(interval.endInclusive) == true) continue
        if (merged.lastOrNull()?.contains(interval.start) == true) merged = merged.dropLast(1) + (merged.last().start..interval.endInclusive)
        else merged = merged + interval
    }
    return merged
}
