package app.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

/** Content shown inside an AnimatedVisibility (or AnimatedContent) of the login form. */
interface AnimatedContentSlot {
    @Composable
    fun invoke(visibilityScope: AnimatedVisibilityScope)
}
