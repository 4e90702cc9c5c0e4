/*
 * Holds two composable lambda instances made once, at class load, from ErrorContentComposable's
 * download and play lambdas, each under a fixed key, so call sites share them.
 */
package app.player.episodes;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class DetailScreenIcons {
    /**
     * downloadIcon wraps branch 0; playIcon wraps the default branch.
     */
    public static final ComposableLambda downloadIcon = ComposableLambdaKt.composableLambdaInstance(558069939, false, ErrorContentComposable.download);
    public static final ComposableLambda playIcon = ComposableLambdaKt.composableLambdaInstance(1669488793, false, ErrorContentComposable.play);
}
