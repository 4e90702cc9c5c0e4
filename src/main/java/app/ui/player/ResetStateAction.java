package app.ui.player;

import app.remote.ApiClient;
import app.media.player.MediaPlayerController;
import app.ui.compose.MainScreens;
import app.tasks.ShareProgressRefresher;

/**
 * kind 0 toggles playback. kind 1 launches ShareProgressRefresher on the g3.c_2 scope held in
 * playerState.
 */
public final class ResetStateAction implements S2.a_2 {

    public final int kind;
    public final Object playerState;
    public final N.Y_2 flag;
    public final Object controller;
    public final N.Y_2 other;

    public ResetStateAction(MediaPlayerController playerState, N.Y_2 flag, N.Y_2 other, N.c0_2 controller) {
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
                MainScreens.togglePlayback((MediaPlayerController) this.playerState, this.flag, this.other, (N.c0_2) this.controller);
                return G2.w_2.a;
            default:
                // flag is cleared before the task is launched, so it is already false while the
                // refresh runs.
                this.flag.setValue(Boolean.FALSE);
                b3.C_2.s((g3.c_2) this.playerState, null, null, new ShareProgressRefresher((ApiClient) this.controller, this.other), 3);
                return G2.w_2.a;
        }
    }

    /**
     * For kind 1, playerState holds the scope and controller holds the ApiClient.
     */
    public ResetStateAction(g3.c_2 scope, N.Y_2 flag, ApiClient apiClient, N.Y_2 other) {
        this.kind = 1;
        this.playerState = scope;
        this.flag = flag;
        this.controller = apiClient;
        this.other = other;
    }
}
