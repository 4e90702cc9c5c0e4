package app.ui.player;

import java.util.List;
import app.media.player.MediaPlayerController;
import app.ui.compose.MainScreens;

/**
 * Re-invokes PlayerScreen with every captured argument unchanged, passing the two trailing ints
 * through N.p_2.V on their own.
 */
public final class PlayerScreenLambda implements kotlin.jvm.functions.Function2 {

    public final String title;
    public final String subtitle;
    public final List items;
    public final int selectedIndex;
    public final List tags;
    public final int width;
    public final int height;
    public final MediaPlayerController playerState;
    public final boolean isLoading;
    public final kotlin.jvm.functions.Function0 onBack;
    public final kotlin.jvm.functions.Function0 onPlay;
    public final kotlin.jvm.functions.Function0 onPause;
    public final kotlin.jvm.functions.Function0 onNext;
    public final String label;
    public final kotlin.jvm.functions.Function1 onSeek;
    public final kotlin.jvm.functions.Function1 onVolume;
    public final kotlin.jvm.functions.Function0 onSpeed;
    public final kotlin.jvm.functions.Function0 onSkip;
    public final kotlin.jvm.functions.Function0 onShare;
    public final kotlin.jvm.functions.Function0 onMore;
    public final int flags;
    public final int mask;

    public PlayerScreenLambda(String title, String subtitle, List items, int selectedIndex, List tags, int width, int height, MediaPlayerController playerState, boolean isLoading, kotlin.jvm.functions.Function0 onBack, kotlin.jvm.functions.Function0 onPlay, kotlin.jvm.functions.Function0 onPause, kotlin.jvm.functions.Function0 onNext, String label, kotlin.jvm.functions.Function1 onSeek, kotlin.jvm.functions.Function1 onVolume, kotlin.jvm.functions.Function0 onSpeed, kotlin.jvm.functions.Function0 onSkip, kotlin.jvm.functions.Function0 onShare, kotlin.jvm.functions.Function0 onMore, int flags, int mask) {
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.tags = tags;
        this.width = width;
        this.height = height;
        this.playerState = playerState;
        this.isLoading = isLoading;
        this.onBack = onBack;
        this.onPlay = onPlay;
        this.onPause = onPause;
        this.onNext = onNext;
        this.label = label;
        this.onSeek = onSeek;
        this.onVolume = onVolume;
        this.onSpeed = onSpeed;
        this.onSkip = onSkip;
        this.onShare = onShare;
        this.onMore = onMore;
        this.flags = flags;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).getClass();
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // Unlike flags, mask is converted without OR-ing in 1.
        int changedMask = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.mask);
        // Order must match the PlayerScreen parameter list exactly. Neighbours share types: many
        // S2.a_2 callbacks, two S2.c_2 handlers, the width and height ints and the String fields.
        // A swap among them still compiles.
        MainScreens.PlayerScreen(this.title, this.subtitle, this.items, this.selectedIndex, this.tags, this.width, this.height, this.playerState, this.isLoading, this.onBack, this.onPlay, this.onPause, this.onNext, this.label, this.onSeek, this.onVolume, this.onSpeed, this.onSkip, this.onShare, this.onMore, composer, changed, changedMask);
        
        return kotlin.Unit.INSTANCE;
    }
}
