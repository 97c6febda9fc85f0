/*
 * Turns a key function of index and layer into a key lookup that only needs the index, for use by
 * lazy list items.
 */
package ai.moises.survey.ui.composables.task.daw

import ai.moises.survey.ui.screens.task.daw.DAWLayer

internal class WaveformDAWViewItemKey(private val key: (index: Int, layer: DAWLayer) -> Any?, private val items: List<DAWLayer>) : (Int) -> Any? {
    /**
     * items[index] throws for an index outside the list.
     */
    override fun invoke(index: Int): Any? = key(index, items[index])
}
