package app.home

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

// Shifts the layer upward by 35% of the density-scaled offset
fun Modifier.graphicsLayerOffset(offset: Float): Modifier = graphicsLayer {
    // For example, offset 10 at density 2 gives -7 px.
    translationY = -(density * offset) * 0.35f
}
