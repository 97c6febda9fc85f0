/*
 * Declares native methods that take beat, downbeat and background file paths, plus an output path
 * with beat and downbeat arrays.
 */
package ai.moises.survey.util

class MetronomeGenerator {
    external fun init(beatPath: String, downBeatPath: String, backgroundPath: String)

    external fun generate(outputPath: String, beats: FloatArray, downBeats: FloatArray)
}
