package app.ui.player;

import app.remote.ApiClient;
import app.share.ShareCallback;
import app.share.ShareClickAction;
import app.share.ShareGate;
import app.media.player.MediaPlayerController;
import app.ui.compose.MainScreens;

/**
 * Kinds 0 and 1 apply a fixed seek delta; any other kind launches a share task. The Object fields
 * hold different types per kind.
 */
public final class SeekAction implements S2.a_2 {

    public final int kind;
    public final Object playerState;
    public final Object dispatcher;
    public final Object position;
    public final N.Y_2 flag;
    public final N.c0_2 stateRef;
    public final Object duration;

    public SeekAction(MediaPlayerController playerState, N.d0_2 dispatcher, N.d0_2 position, N.Y_2 flag, N.c0_2 stateRef, N.Y_2 duration, int kind) {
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
        G2.w_2 unit = G2.w_2.a;
        switch (this.kind) {
            case 0:
                N.Y_2 flagState = this.flag;
                N.Y_2 durationState = (N.Y_2) this.duration;
                // Same call as kind 1 except the delta: -10000 here and 10000 there.
                MainScreens.applySeekDelta((MediaPlayerController) this.playerState, (N.d0_2) this.dispatcher, (N.d0_2) this.position, flagState, this.stateRef, durationState, -10000L, null);
                return unit;
            case 1:
                N.Y_2 forwardFlagState = this.flag;
                N.Y_2 forwardDurationState = (N.Y_2) this.duration;
                MainScreens.applySeekDelta((MediaPlayerController) this.playerState, (N.d0_2) this.dispatcher, (N.d0_2) this.position, forwardFlagState, this.stateRef, forwardDurationState, 10000L, null);
                return unit;
            default:
                // Here dispatcher holds the g3.c_2 scope, position the ApiClient, duration the
                // ShareGate and playerState the callback. The string "skip" is passed in two
                // argument positions.
                b3.C_2.s((g3.c_2) this.dispatcher, null, null, new ShareClickAction((ApiClient) this.position, "skip", (ShareGate) this.duration, new ShareCallback((S2.a_2) this.playerState, 1), "skip", this.stateRef, this.flag), 3);
                return unit;
        }
    }

    /**
     * Kind 2 constructor. It stores the callback, scope, client and gate in fields named for the
     * seek kinds.
     */
    public SeekAction(S2.a_2 onDone, g3.c_2 scope, ApiClient apiClient, ShareGate shareGate, N.c0_2 stateRef, N.Y_2 flag) {
        this.kind = 2;
        this.playerState = onDone;
        this.dispatcher = scope;
        this.position = apiClient;
        this.duration = shareGate;
        this.stateRef = stateRef;
        this.flag = flag;
    }
}
