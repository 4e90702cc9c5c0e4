/*
 * Builds the modifier chain that makes content scroll with a ScrollState along one axis. invoke
 * must run inside composition, since it reads the overscroll effect, a remembered coroutine scope
 * and the layout direction. The chain applies, in this order, scroll semantics, clipping to the
 * scroll axis, the overscroll effect, gesture handling, and the layout element built from the same
 * state and flags.
 */
package app.ui.scroll

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.ScrollingLayoutElement
import androidx.compose.foundation.clipScrollableContainer
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.LayoutDirection

class ScrollingModifierFactory(
    val isVertical: Boolean,
    val isReversed: Boolean,
    val scrollState: ScrollState,
    val isScrollEnabled: Boolean,
    val flingBehavior: FlingBehavior
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun invoke(modifier: Modifier): Modifier {
        val overscrollEffect = ScrollableDefaults.overscrollEffect()
        val scope = rememberCoroutineScope()

        // The incoming modifier is not used; the chain is built from an empty Modifier.
        val semanticsModifier = Modifier.semantics(
            mergeDescendants = false,
            properties = ScrollSemantics(isReversed, isVertical, isScrollEnabled, scrollState, scope)
        )

        val orientation = if (isVertical) {
            Orientation.Vertical
        } else {
            Orientation.Horizontal
        }

        // Gesture deltas are positive when the finger moves down or right, so vertical and
        // left-to-right lists invert isReversed to make an upward drag increase the scroll value.
        // For example, vertical with isReversed false gives true. Only a horizontal right-to-left
        // list passes isReversed through unchanged.
        val isReverseIfNeeded = when {
            LocalLayoutDirection.current == LayoutDirection.Rtl && orientation != Orientation.Vertical -> isReversed
            else -> !isReversed
        }

        val regularModifier = Modifier.scrollable(
            state = scrollState,
            orientation = orientation,
            overscrollEffect = overscrollEffect,
            enabled = isScrollEnabled,
            reverseDirection = isReverseIfNeeded,
            flingBehavior = flingBehavior,
            interactionSource = scrollState.internalInteractionSource
        )

        // Takes the raw isReversed, not the direction-adjusted value used for gestures.
        val layoutModifier = ScrollingLayoutElement(scrollState, isReversed, isVertical)

        return semanticsModifier.clipScrollableContainer(orientation)
            .then(overscrollEffect.effectModifier)
            .then(regularModifier).then(layoutModifier)
    }
}
