package app.player.episodes;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class PlayerScreenSingletons {
    /**
     * playerContent wraps branch 0; errorContent wraps the default branch.
     */
    public static final ComposableLambda playerContent = ComposableLambdaKt.composableLambdaInstance(558069939, false, ErrorContentComposable.previewContent);
    public static final ComposableLambda errorContent = ComposableLambdaKt.composableLambdaInstance(1669488793, false, ErrorContentComposable.defaultContent);
}
