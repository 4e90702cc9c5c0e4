package app.ui.player;

import app.media.player.MediaPlayerController;

public final class SeekPositionAction implements S2.a_2 {

    public final boolean enabled;
    public final MediaPlayerController playerState;
    public final N.Y_2 flag;
    public final N.b0_2 progressState;
    public final N.d0_2 durationState;
    public final N.d0_2 positionState;

    public SeekPositionAction(boolean enabled, MediaPlayerController playerState, N.Y_2 flag, N.b0_2 progressState, N.d0_2 durationState, N.d0_2 positionState) {
        this.enabled = enabled;
        this.playerState = playerState;
        this.flag = flag;
        this.progressState = progressState;
        this.durationState = durationState;
        this.positionState = positionState;
    }

    @Override
    public final Object invoke() {
        boolean isEnabled = this.enabled;
        N.Y_2 flagState = this.flag;
        // Seeks only when enabled and the flag is set; the flag is cleared afterwards in every
        // case.
        if (isEnabled && ((Boolean) flagState.getValue()).booleanValue()) {
            // Target is progress times duration, truncated to long, then bounded by 0 and
            // duration. Example: 0.25 of 200000 gives 50000.
            long target = H2.B_2.s((long) (this.progressState.g() * this.durationState.g()), 0L, this.durationState.g());
            this.playerState.seekTo(target);
            // Position state receives the same target passed to seekTo.
            this.positionState.h(target);
        }
        flagState.setValue(Boolean.FALSE);
        return G2.w_2.a;
    }
}
