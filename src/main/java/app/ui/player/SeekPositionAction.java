/*
 * Ends a drag on a seek bar: it turns the progress fraction into a position clamped to the
 * duration, seeks the player there and records that position, then clears the drag flag.
 */
package app.ui.player;

import app.media.player.MediaPlayerController;

public final class SeekPositionAction implements kotlin.jvm.functions.Function0 {

    public final boolean enabled;
    public final MediaPlayerController playerController;
    public final androidx.compose.runtime.MutableState dragFlag;
    public final androidx.compose.runtime.MutableFloatState progressState;
    public final androidx.compose.runtime.MutableLongState durationState;
    public final androidx.compose.runtime.MutableLongState positionState;

    public SeekPositionAction(boolean enabled, MediaPlayerController playerController, androidx.compose.runtime.MutableState dragFlag, androidx.compose.runtime.MutableFloatState progressState, androidx.compose.runtime.MutableLongState durationState, androidx.compose.runtime.MutableLongState positionState) {
        this.enabled = enabled;
        this.playerController = playerController;
        this.dragFlag = dragFlag;
        this.progressState = progressState;
        this.durationState = durationState;
        this.positionState = positionState;
    }

    @Override
    public final Object invoke() {
        boolean isEnabled = this.enabled;
        androidx.compose.runtime.MutableState dragFlagState = this.dragFlag;
        // Seeks only when enabled and the dragFlag is set; the dragFlag is cleared afterwards in every
        // case.
        if (isEnabled && ((Boolean) dragFlagState.getValue()).booleanValue()) {
            // Worked examples: 0.25 of 200000 gives 50000; 1.2 of 1000 gives 1200, which is
            // clamped to 1000; 0.5 of 7 gives 3.5, which the long cast truncates to 3. A negative
            // duration makes the range empty, and coerceIn then throws IllegalArgumentException.
            long target = kotlin.ranges.RangesKt.coerceIn((long) (this.progressState.getFloatValue() * this.durationState.getLongValue()), 0L, this.durationState.getLongValue());
            this.playerController.seekTo(target);
            // positionState is updated only after seekTo returns, and it holds the clamped value.
            this.positionState.setLongValue(target);
        }
        dragFlagState.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
