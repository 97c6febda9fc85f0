/*
 * Kinds of batch, each constant carrying its own fixed waveformBar flag.
 */
package ai.moises.survey.domain.model

enum class BatchType(val waveformBar: Boolean) {
    AudioComparison(true),
    BeatDownBeat(false),
    Annotation(true),
    Sections(false),
    DAW(false),
    Lyrics(true),
    LyricsAlignment(false);
}
