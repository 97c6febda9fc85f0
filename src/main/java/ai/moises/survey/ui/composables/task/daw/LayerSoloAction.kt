/*
 * Wraps a layer index and a solo callback as a no-argument function.
 */
package ai.moises.survey.ui.composables.task.daw

private class LayerSoloAction(
    private val onSoloLayer: (Int) -> Unit,
    private val layerIndex: Int,
): () -> Unit {
    override fun invoke() {
        onSoloLayer(layerIndex)
    }
}
