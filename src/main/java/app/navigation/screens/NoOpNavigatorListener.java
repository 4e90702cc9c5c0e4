package app.navigation.screens;

import androidx.compose.runtime.DisposableEffectResult;

/**
 * dispose() has an empty body, so calling it has no effect.
 */
public final class NoOpNavigatorListener implements DisposableEffectResult {


    @Override
    public void dispose() {
    }
}
