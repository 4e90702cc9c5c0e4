/*
 * Makes a modifier pulse without end. An infinite transition moves one float from 1 to targetScale
 * and back, and a graphics layer applies that float to both axes while clipping to the given
 * shape.
 */
package app.ui.effects

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer

/** A slow endless pulse between scale 1 and targetScale, clipped to shape. */
@Composable
fun Modifier.pulseScale(targetScale: Float, shape: Shape): Modifier {
    // Each leg takes 1200 ms. Reverse makes the value run back down to 1 instead of jumping.
    val scale = rememberInfiniteTransition(label = "pulse").animateFloat(
        initialValue = 1f,
        targetValue = targetScale,
        animationSpec = infiniteRepeatable(tween(1200), RepeatMode.Reverse),
        label = "pulseScale",
    )
    return graphicsLayer {
        scaleX = scale.value
        scaleY = scale.value
        this.shape = shape
        clip = true
    }
}
