package app.ui.player;

import java.util.List;
import app.media.player.MediaPlayerController;
import app.ui.compose.MainScreens;

/**
 * Re-invokes PlayerScreen with every captured argument unchanged, passing the two trailing ints
 * through N.p_2.V on their own.
 */
public final class PlayerScreenLambda implements S2.e_2 {

    public final String title;
    public final String subtitle;
    public final List items;
    public final int selectedIndex;
    public final List tags;
    public final int width;
    public final int height;
    public final MediaPlayerController playerState;
    public final boolean isLoading;
    public final S2.a_2 onBack;
    public final S2.a_2 onPlay;
    public final S2.a_2 onPause;
    public final S2.a_2 onNext;
    public final String label;
    public final S2.c_2 onSeek;
    public final S2.c_2 onVolume;
    public final S2.a_2 onSpeed;
    public final S2.a_2 onSkip;
    public final S2.a_2 onShare;
    public final S2.a_2 onMore;
    public final int flags;
    public final int mask;

    public PlayerScreenLambda(String title, String subtitle, List items, int selectedIndex, List tags, int width, int height, MediaPlayerController playerState, boolean isLoading, S2.a_2 onBack, S2.a_2 onPlay, S2.a_2 onPause, S2.a_2 onNext, String label, S2.c_2 onSeek, S2.c_2 onVolume, S2.a_2 onSpeed, S2.a_2 onSkip, S2.a_2 onShare, S2.a_2 onMore, int flags, int mask) {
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
        N.o_2 composer = (N.o_2) composerArg;
        ((Integer) changedArg).getClass();
        int changed = N.p_2.V(this.flags | 1);
        // Unlike flags, mask is converted without OR-ing in 1.
        int changedMask = N.p_2.V(this.mask);
        // Order must match the PlayerScreen parameter list exactly. Neighbours share types: many
        // S2.a_2 callbacks, two S2.c_2 handlers, the width and height ints and the String fields.
        // A swap among them still compiles.
        MainScreens.PlayerScreen(this.title, this.subtitle, this.items, this.selectedIndex, this.tags, this.width, this.height, this.playerState, this.isLoading, this.onBack, this.onPlay, this.onPause, this.onNext, this.label, this.onSeek, this.onVolume, this.onSpeed, this.onSkip, this.onShare, this.onMore, composer, changed, changedMask);
        
        return G2.w_2.a;
    }
}
