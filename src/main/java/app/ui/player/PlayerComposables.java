/*
 * Five shared composable lambdas, each wrapping one PlayerMenuContent instance, so callers reuse a
 * single object rather than building one per composition. Each lambda has its own fixed key.
 */
package app.ui.player;

public abstract class PlayerComposables {
    /**
     * The first argument is the lambda's key, and false marks the lambda as not tracked.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda backButtonLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1388327918, false, PlayerMenuContent.backButton);
    public static final androidx.compose.runtime.internal.ComposableLambda defaultLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1923837970, false, PlayerMenuContent.defaultMenu);
    public static final androidx.compose.runtime.internal.ComposableLambda pipLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(199604403, false, PlayerMenuContent.pipMenu);
    public static final androidx.compose.runtime.internal.ComposableLambda sectionsLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-106841764, false, PlayerMenuContent.sectionsMenu);
    public static final androidx.compose.runtime.internal.ComposableLambda settingsLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-556954957, false, PlayerMenuContent.settingsMenu);
}
