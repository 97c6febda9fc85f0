/*
 * Wraps a layer index and a click callback as a no-argument function.
 */
package ai.moises.survey.ui.composables.task.daw

private class LayerClickAction(
    private val onClickLayer: (Int) -> Unit,
    private val layerIndex: Int,
): () -> Unit {
    override fun invoke() {
        onClickLayer(layerIndex)
    }
}
