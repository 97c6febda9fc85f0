package ai.moises.survey.ui.composables.task.daw

import ai.moises.survey.ui.screens.task.daw.DAWLayer

internal class WaveformDAWViewItemContentType(private val items: List<DAWLayer>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is looked up, but no content type is assigned
        items[index]
        // Null puts every layer under the same default content type.
        return null
    }
}
