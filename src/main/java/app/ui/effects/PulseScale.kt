package app.ui.effects

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer

/** Breathes between 1 and [targetScale], the layer cut to [shape]. */
fun Modifier.pulseScale(targetScale: Float, shape: Shape): Modifier = composed {
    val scale = rememberInfiniteTransition(label = "pulse")
        .animateFloat(1f, targetScale, infiniteRepeatable(tween(1200), RepeatMode.Reverse), label = "pulseScale")
    graphicsLayer {
        scaleX = scale.value
        scaleY = scale.value
        this.shape = shape
        clip = true
    }
}
