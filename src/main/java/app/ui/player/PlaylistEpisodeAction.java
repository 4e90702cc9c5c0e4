package app.ui.player;

import in.telravo.app.data.model.PlaylistEpisode;
import in.telravo.app.ui.player.PlayerActivity;

/**
 * Advances playback to the episode after the current one. All switching happens in
 * PlayerScreenContent.playSelectedStream. This class only decides whether to call it.
 */
public final class PlaylistEpisodeAction implements kotlin.jvm.functions.Function0 {
    public final String $playlistId;
    public final PlayerActivity $activity;
    public final androidx.compose.runtime.MutableIntState $currentEpisodeIndex$delegate;
    public final androidx.compose.runtime.MutableState $currentEpisodeTitle$delegate;
    public final androidx.compose.runtime.MutableState $currentSubtitleUri$delegate;
    public final androidx.compose.runtime.MutableState $currentVideoUri$delegate;
    public final androidx.compose.runtime.MutableState $currentVkUrl$delegate;
    public final androidx.compose.runtime.MutableState $currentVkUrl$delegate$1;
    public final androidx.compose.runtime.MutableState $defaultVideoUri$delegate;
    public final androidx.compose.runtime.MutableIntState $episodeIndex$delegate;
    public final androidx.compose.runtime.MutableState $episodeList$delegate;
    public final androidx.compose.runtime.MutableState $isRefreshingUrls$delegate;
    public final androidx.compose.runtime.MutableIntState $selectedEpisodeIndex$delegate;
    public final kotlinx.coroutines.CoroutineScope $playlistState;

    /**
     * The argument order here differs from both the field order and the playSelectedStream call.
     * mutableState5 and mutableState6 both land in fields named currentVkUrl. Swapping two N.Y_2
     * or two N.c0_2 arguments still compiles but wires the wrong state.
     */
    public PlaylistEpisodeAction(androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, androidx.compose.runtime.MutableState mutableState4, androidx.compose.runtime.MutableState mutableState5, androidx.compose.runtime.MutableState mutableState6, androidx.compose.runtime.MutableState mutableState7, androidx.compose.runtime.MutableState mutableState8, androidx.compose.runtime.MutableIntState mutableIntState, androidx.compose.runtime.MutableIntState mutableIntState2, androidx.compose.runtime.MutableIntState mutableIntState3, kotlinx.coroutines.CoroutineScope playlistState, PlayerActivity playerActivity, String str) {
        $episodeList$delegate = mutableState;
        $episodeIndex$delegate = mutableIntState;
        $playlistState = playlistState;
        $defaultVideoUri$delegate = mutableState2;
        $currentEpisodeIndex$delegate = mutableIntState2;
        $currentVideoUri$delegate = mutableState3;
        $currentSubtitleUri$delegate = mutableState4;
        $activity = playerActivity;
        $playlistId = str;
        $currentVkUrl$delegate = mutableState5;
        $currentVkUrl$delegate$1 = mutableState6;
        $isRefreshingUrls$delegate = mutableState7;
        $currentEpisodeTitle$delegate = mutableState8;
        $selectedEpisodeIndex$delegate = mutableIntState3;
    }

    @Override
    public final Object invoke() {
        PlaylistEpisode nextEpisode = PlayerScreenContent.findNextEpisode($episodeList$delegate, $episodeIndex$delegate);
        // When findNextEpisode returns null, no call is made and no state changes.
        if (nextEpisode != null) {
            kotlinx.coroutines.CoroutineScope playlistState = $playlistState;
            String str = $playlistId;
            PlayerScreenContent.playSelectedStream(playlistState, $defaultVideoUri$delegate, $currentEpisodeIndex$delegate, $currentVideoUri$delegate, $currentSubtitleUri$delegate, $activity, str, $episodeIndex$delegate, $currentVkUrl$delegate, $currentVkUrl$delegate$1, $isRefreshingUrls$delegate, $currentEpisodeTitle$delegate, $episodeList$delegate, $selectedEpisodeIndex$delegate, nextEpisode);
        }
        return kotlin.Unit.INSTANCE;
    }
}
