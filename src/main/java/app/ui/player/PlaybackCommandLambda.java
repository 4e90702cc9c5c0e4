/*
 * Recomposition callback that re-calls one of three composables, passing onClick, payload,
 * enabled, the composer and change flags recomputed from the stored flags, and returns Unit. The
 * chosen constructor fixes kind and therefore which composable runs.
 */
package app.ui.player;

import app.ui.compose.MainScreens;
import app.download.DownloadHelper;
import app.ui.UiUtils;

/**
 * kind 0 calls ActionButton, 1 calls showLabel and any other value calls DownloadsScreen. payload
 * is a String for 0 and 1 and a Function1 otherwise.
 */
public final class PlaybackCommandLambda implements kotlin.jvm.functions.Function2 {

    public final int kind;
    public final Object payload;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 onClick;
    /**
     * invoke ORs 1 into this value before calling updateChangedFlags, so a stored 4 goes in as 5.
     */
    public final int flags;

    /**
     * The only constructor that reaches DownloadsScreen; it takes onClick first and the Function1
     * second.
     */
    public PlaybackCommandLambda(kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function1 payload, boolean enabled, int flags) {
        this.kind = 2;
        this.onClick = onClick;
        this.payload = payload;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        switch (this.kind) {
            case 0:
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // All three calls share the order onClick, payload, enabled, so only the payload
                // cast differs between branches.
                MainScreens.ActionButton(this.onClick, (String) this.payload, this.enabled, composer, changed);
                return kotlin.Unit.INSTANCE;
            case 1:
                int changed2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                DownloadHelper.showLabel(this.onClick, (String) this.payload, this.enabled, composer, changed2);
                return kotlin.Unit.INSTANCE;
            default:
                int changed3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                UiUtils.DownloadsScreen(this.onClick, (kotlin.jvm.functions.Function1) this.payload, this.enabled, composer, changed3);
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * The kind 0 and kind 1 constructors take the same types and differ only in order: String,
     * Function0, boolean here against String, boolean, Function0 below. The argument order
     * therefore decides between ActionButton and showLabel.
     */
    public PlaybackCommandLambda(String label, kotlin.jvm.functions.Function0 onClick, boolean enabled, int flags) {
        this.kind = 0;
        this.payload = label;
        this.onClick = onClick;
        this.enabled = enabled;
        this.flags = flags;
    }

    public PlaybackCommandLambda(String label, boolean enabled, kotlin.jvm.functions.Function0 onClick, int flags) {
        this.kind = 1;
        this.payload = label;
        this.enabled = enabled;
        this.onClick = onClick;
        this.flags = flags;
    }
}
