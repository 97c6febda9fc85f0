/*
 * Wraps a layer index and a mute callback as a no-argument function.
 */
package ai.moises.survey.ui.composables.task.daw

private class LayerMuteAction(
    private val onMuteLayer: (Int) -> Unit,
    private val layerIndex: Int,
): () -> Unit {
    override fun invoke() {
        onMuteLayer(layerIndex)
    }
}
