/*
 * Zero-argument callback with three actions. Kinds 0 and 1 hand the player controller and its
 * Compose states to MainScreens.applySeekDelta with a negative or a positive delta. Kind 2
 * launches a ShareClickAction tagged "skip" on a coroutine scope. The Object fields take different
 * types per kind, so each kind needs its matching constructor.
 */
package app.ui.player;

import app.remote.ApiClient;
import app.share.ShareCallback;
import app.share.ShareClickAction;
import app.share.ShareGate;
import app.media.player.MediaPlayerController;
import app.ui.compose.MainScreens;

public final class SeekAction implements kotlin.jvm.functions.Function0 {

    public final int kind;
    public final Object playerState;
    /**
     * For kinds 0 and 1, dispatcher, position, duration and playerState hold Compose states and
     * the controller; for kind 2 they hold a scope, an ApiClient, a ShareGate and a Function0.
     */
    public final Object dispatcher;
    public final Object position;
    public final androidx.compose.runtime.MutableState flag;
    public final androidx.compose.runtime.MutableIntState stateRef;
    public final Object duration;

    /**
     * Kind 2 needs the other constructor; given 2 here, invoke would cast a MutableLongState to
     * CoroutineScope and throw ClassCastException.
     */
    public SeekAction(MediaPlayerController playerState, androidx.compose.runtime.MutableLongState dispatcher, androidx.compose.runtime.MutableLongState position, androidx.compose.runtime.MutableState flag, androidx.compose.runtime.MutableIntState stateRef, androidx.compose.runtime.MutableState duration, int kind) {
        this.kind = kind;
        this.playerState = playerState;
        this.dispatcher = dispatcher;
        this.position = position;
        this.flag = flag;
        this.stateRef = stateRef;
        this.duration = duration;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.MutableState flagState = this.flag;
                androidx.compose.runtime.MutableState durationState = (androidx.compose.runtime.MutableState) this.duration;
                // Kinds 0 and 1 differ only in the delta, -10000L here and 10000L below; the
                // trailing argument is null in both.
                MainScreens.applySeekDelta((MediaPlayerController) this.playerState, (androidx.compose.runtime.MutableLongState) this.dispatcher, (androidx.compose.runtime.MutableLongState) this.position, flagState, this.stateRef, durationState, -10000L, null);
                return unit;
            case 1:
                androidx.compose.runtime.MutableState forwardFlagState = this.flag;
                androidx.compose.runtime.MutableState forwardDurationState = (androidx.compose.runtime.MutableState) this.duration;
                MainScreens.applySeekDelta((MediaPlayerController) this.playerState, (androidx.compose.runtime.MutableLongState) this.dispatcher, (androidx.compose.runtime.MutableLongState) this.position, forwardFlagState, this.stateRef, forwardDurationState, 10000L, null);
                return unit;
            default:
                // The literal "skip" is passed twice, and onDone is wrapped in a ShareCallback
                // with int 1 before it reaches ShareClickAction.
                kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) this.dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ShareClickAction((ApiClient) this.position, "skip", (ShareGate) this.duration, new ShareCallback((kotlin.jvm.functions.Function0) this.playerState, 1), "skip", this.stateRef, this.flag));
                return unit;
        }
    }

    /**
     * Always sets kind 2; stateRef and flag go to ShareClickAction last, after the callback.
     */
    public SeekAction(kotlin.jvm.functions.Function0 onDone, kotlinx.coroutines.CoroutineScope scope, ApiClient apiClient, ShareGate shareGate, androidx.compose.runtime.MutableIntState stateRef, androidx.compose.runtime.MutableState flag) {
        this.kind = 2;
        this.playerState = onDone;
        this.dispatcher = scope;
        this.position = apiClient;
        this.duration = shareGate;
        this.stateRef = stateRef;
        this.flag = flag;
    }
}
