/*
 * Adapts a Boolean callback to DAWViewModel.normalizeWaveforms, passing each flag through
 * unchanged so a UI toggle drives waveform normalization.
 */
package ai.moises.survey.ui.screens.task

import ai.moises.survey.ui.screens.task.daw.DAWViewModel

internal class DawNormalizeWaveformsAction(
    private val viewModel: DAWViewModel,
) : (Boolean) -> Unit {

    override fun invoke(normalize: Boolean) {
        viewModel.normalizeWaveforms(normalize)
    }
}
