/*
 * Declares a JNI native routine returning a FloatArray for a file.
 */
package ai.moises.survey.ui.util

class WaveformUtil {

    external fun generate(filePath: String, sampleStep: Int): FloatArray
}
