/*
 * Speed-change callback that records the chosen rate in speedState, applies it to the ExoPlayer or
 * VLC player selected by the controller's backend, then clears speedFlag.
 */
package app.ui.player;

import org.videolan.libvlc.MediaPlayer;
import app.media.player.MediaPlayerController;

public final class PlaybackSpeedAction implements kotlin.jvm.functions.Function0 {

    /**
     * The rate is fixed at construction, so one instance always applies one speed.
     */
    public final float speed;
    public final MediaPlayerController playerController;
    public final androidx.compose.runtime.MutableFloatState speedState;
    public final androidx.compose.runtime.MutableState speedFlag;

    public PlaybackSpeedAction(float speed, MediaPlayerController playerController, androidx.compose.runtime.MutableFloatState speedState, androidx.compose.runtime.MutableState speedFlag) {
        this.speed = speed;
        this.playerController = playerController;
        this.speedState = speedState;
        this.speedFlag = speedFlag;
    }

    @Override
    public final Object invoke() {
        // speedState is written first, so if the backend ordinal throws, the new speed stays
        // stored while speedFlag is left unchanged.
        this.speedState.setFloatValue(this.speed);
        MediaPlayerController mediaPlayerController = this.playerController;
        // Backend ordinal 0 uses ExoPlayer and 1 uses VLC; any other ordinal throws kotlin.NoWhenBranchMatchedException.
        int ordinal = mediaPlayerController.backend.ordinal();
        float rate = this.speed;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            MediaPlayer mediaPlayer = mediaPlayerController.vlcPlayer;
            // With no VLC player present, only the state writes happen and no rate is set.
            if (mediaPlayer != null) {
                mediaPlayer.setRate(rate);
            }
        } else {
            mediaPlayerController.exoPlayer.setPlaybackSpeed(rate);
        }
        // Cleared last, after the rate has been applied to either backend.
        this.speedFlag.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
