/*
 * Holds twenty values for MainScreens.PlayerScreen, plus two change-flag ints, in final fields set
 * once by the constructor. Each invoke reads these fields without writing them and returns Unit,
 * so repeated calls rebuild the same screen input.
 */
package app.ui.player;

import java.util.List;
import app.media.player.MediaPlayerController;
import app.ui.compose.MainScreens;

/**
 * Re-invokes PlayerScreen with every captured argument unchanged, passing the two trailing ints
 * through runtime.RecomposeScopeImplKt.updateChangedFlags on their own.
 */
public final class PlayerScreenLambda implements kotlin.jvm.functions.Function2 {

    public final String title;
    public final String streamLabel;
    /**
     * The list objects the caller passed are stored directly and not copied here, so later changes
     * to those lists show on the next invoke.
     */
    public final List episodes;
    public final int episodeId;
    public final List streams;
    public final int streamId;
    public final int countdown;
    public final MediaPlayerController playerController;
    public final boolean isTv;
    /**
     * Each Function0 and Function1 is forwarded as is; invoke never calls them itself.
     */
    public final kotlin.jvm.functions.Function0 onReady;
    public final kotlin.jvm.functions.Function0 onBackClick;
    public final kotlin.jvm.functions.Function0 onRetry;
    public final kotlin.jvm.functions.Function0 onRotate;
    public final String rotationLabel;
    public final kotlin.jvm.functions.Function1 onStreamSelect;
    public final kotlin.jvm.functions.Function1 onEpisodeSelect;
    public final kotlin.jvm.functions.Function0 onCancelCountdown;
    public final kotlin.jvm.functions.Function0 onNextEpisode;
    public final kotlin.jvm.functions.Function0 onEnded;
    public final kotlin.jvm.functions.Function0 onPip;
    /**
     * flags and mask are kept apart because PlayerScreen takes two change-flag ints after the
     * composer; only flags gets the extra 1.
     */
    public final int flags;
    public final int mask;

    /**
     * Parameter order matches both the field assignments below and the PlayerScreen call, so
     * adding a parameter means editing all three places in step.
     */
    public PlayerScreenLambda(String title, String streamLabel, List episodes, int episodeId, List streams, int streamId, int countdown, MediaPlayerController playerController, boolean isTv, kotlin.jvm.functions.Function0 onReady, kotlin.jvm.functions.Function0 onBackClick, kotlin.jvm.functions.Function0 onRetry, kotlin.jvm.functions.Function0 onRotate, String rotationLabel, kotlin.jvm.functions.Function1 onStreamSelect, kotlin.jvm.functions.Function1 onEpisodeSelect, kotlin.jvm.functions.Function0 onCancelCountdown, kotlin.jvm.functions.Function0 onNextEpisode, kotlin.jvm.functions.Function0 onEnded, kotlin.jvm.functions.Function0 onPip, int flags, int mask) {
        this.title = title;
        this.streamLabel = streamLabel;
        this.episodes = episodes;
        this.episodeId = episodeId;
        this.streams = streams;
        this.streamId = streamId;
        this.countdown = countdown;
        this.playerController = playerController;
        this.isTv = isTv;
        this.onReady = onReady;
        this.onBackClick = onBackClick;
        this.onRetry = onRetry;
        this.onRotate = onRotate;
        this.rotationLabel = rotationLabel;
        this.onStreamSelect = onStreamSelect;
        this.onEpisodeSelect = onEpisodeSelect;
        this.onCancelCountdown = onCancelCountdown;
        this.onNextEpisode = onNextEpisode;
        this.onEnded = onEnded;
        this.onPip = onPip;
        this.flags = flags;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        // flags is ORed with 1 first: a stored 0 becomes 1, and a stored 1 stays 1, before
        // updateChangedFlags sees it.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // mask goes to updateChangedFlags unchanged, so a stored 0 enters as 0.
        int changedMask = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.mask);
        // Order must match the PlayerScreen parameter list exactly. Neighbours share types: many
        // functions.Function0 callbacks, two functions.Function1 handlers, the streamId and countdown ints and the String fields.
        // A swap among them still compiles.
        MainScreens.PlayerScreen(this.title, this.streamLabel, this.episodes, this.episodeId, this.streams, this.streamId, this.countdown, this.playerController, this.isTv, this.onReady, this.onBackClick, this.onRetry, this.onRotate, this.rotationLabel, this.onStreamSelect, this.onEpisodeSelect, this.onCancelCountdown, this.onNextEpisode, this.onEnded, this.onPip, composer, changed, changedMask);
        return kotlin.Unit.INSTANCE;
    }
}
