/*
 * A function object for a graphicsLayer block that sets both scale axes from one shared state,
 * read at each call so the layer follows later changes to that value.
 */
package app.film.ui

import androidx.compose.ui.graphics.GraphicsLayerScope

// Applies the current scale to a graphicsLayer
class GraphicsLayerUpdater(
    private val scaleState: androidx.compose.runtime.MutableState<Float>,
    private val variant: Int,
) : (GraphicsLayerScope) -> Unit {

    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        when (variant) {
            0 -> {
                graphicsLayer.scaleX = scaleState.value
                graphicsLayer.scaleY = scaleState.value
            }
            else -> {
                graphicsLayer.scaleX = scaleState.value
                graphicsLayer.scaleY = scaleState.value
            }
        }
    }
}
