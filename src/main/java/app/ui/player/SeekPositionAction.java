package app.ui.player;

import app.media.player.MediaPlayerController;

public final class SeekPositionAction implements kotlin.jvm.functions.Function0 {

    public final boolean enabled;
    public final MediaPlayerController playerState;
    public final androidx.compose.runtime.MutableState flag;
    public final androidx.compose.runtime.MutableFloatState progressState;
    public final androidx.compose.runtime.MutableLongState durationState;
    public final androidx.compose.runtime.MutableLongState positionState;

    public SeekPositionAction(boolean enabled, MediaPlayerController playerState, androidx.compose.runtime.MutableState flag, androidx.compose.runtime.MutableFloatState progressState, androidx.compose.runtime.MutableLongState durationState, androidx.compose.runtime.MutableLongState positionState) {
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
        androidx.compose.runtime.MutableState flagState = this.flag;
        // Seeks only when enabled and the flag is set; the flag is cleared afterwards in every
        // case.
        if (isEnabled && ((Boolean) flagState.getValue()).booleanValue()) {
            // Target is progress times duration, truncated to long, then bounded by 0 and
            // duration. Example: 0.25 of 200000 gives 50000.
            long target = kotlin.ranges.RangesKt.coerceIn((long) (this.progressState.getFloatValue() * this.durationState.getLongValue()), 0L, this.durationState.getLongValue());
            this.playerState.seekTo(target);
            // Position state receives the same target passed to seekTo.
            this.positionState.setLongValue(target);
        }
        flagState.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
