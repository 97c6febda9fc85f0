/*
 * Groups beat marks, a swing flag and integer pairs for time signatures.
 */
package ai.moises.survey.domain.model

data class BeatDownBeatInfo(
    val beatMarks: List<BeatMark>,
    val hasSwing: Boolean,
    val timeSignatures: List<Pair<Int, Int>>,
)
