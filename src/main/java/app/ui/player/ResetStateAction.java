/*
 * Zero-argument callback with two modes, each fixed by its constructor: a playback toggle through
 * MainScreens.togglePlayback, or clearing a flag and launching ShareProgressRefresher. The untyped
 * playerState and controller fields change meaning with kind.
 */
package app.ui.player;

import app.remote.ApiClient;
import app.media.player.MediaPlayerController;
import app.ui.compose.MainScreens;
import app.tasks.ShareProgressRefresher;

/**
 * kind 0 toggles playback. kind 1 launches ShareProgressRefresher on the coroutines.CoroutineScope scope held in
 * playerState.
 */
public final class ResetStateAction implements kotlin.jvm.functions.Function0 {

    public final int kind;
    public final Object playerState;
    public final androidx.compose.runtime.MutableState flag;
    /**
     * Holds a MutableIntState for kind 0 and an ApiClient for kind 1; invoke casts it accordingly.
     */
    public final Object controller;
    public final androidx.compose.runtime.MutableState other;

    /**
     * The parameter list puts other before controller, and togglePlayback receives them in that
     * same order, after flag.
     */
    public ResetStateAction(MediaPlayerController playerState, androidx.compose.runtime.MutableState flag, androidx.compose.runtime.MutableState other, androidx.compose.runtime.MutableIntState controller) {
        this.kind = 0;
        this.playerState = playerState;
        this.flag = flag;
        this.other = other;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MainScreens.togglePlayback((MediaPlayerController) this.playerState, this.flag, this.other, (androidx.compose.runtime.MutableIntState) this.controller);
                return kotlin.Unit.INSTANCE;
            default:
                // The flag is set to false before the coroutine is launched, so it already reads
                // false when ShareProgressRefresher starts.
                this.flag.setValue(Boolean.FALSE);
                kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) this.playerState, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ShareProgressRefresher((ApiClient) this.controller, this.other));
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * The only path to kind 1: the scope is stored in playerState and the ApiClient in controller.
     */
    public ResetStateAction(kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState flag, ApiClient apiClient, androidx.compose.runtime.MutableState other) {
        this.kind = 1;
        this.playerState = scope;
        this.flag = flag;
        this.controller = apiClient;
        this.other = other;
    }
}
