package app.ui.player;

import in.telravo.app.data.model.PlaylistEpisode;
import in.telravo.app.ui.player.PlayerActivity;

/**
 * Advances playback to the episode after the current one. All switching happens in
 * PlayerScreenContent.playSelectedStream. This class only decides whether to call it.
 */
public final class PlaylistEpisodeAction implements S2.a_2 {
    public final String $playlistId;
    public final PlayerActivity $activity;
    public final N.c0_2 $currentEpisodeIndex$delegate;
    public final N.Y_2 $currentEpisodeTitle$delegate;
    public final N.Y_2 $currentSubtitleUri$delegate;
    public final N.Y_2 $currentVideoUri$delegate;
    public final N.Y_2 $currentVkUrl$delegate;
    public final N.Y_2 $currentVkUrl$delegate$1;
    public final N.Y_2 $defaultVideoUri$delegate;
    public final N.c0_2 $episodeIndex$delegate;
    public final N.Y_2 $episodeList$delegate;
    public final N.Y_2 $isRefreshingUrls$delegate;
    public final N.c0_2 $selectedEpisodeIndex$delegate;
    public final g3.c_2 $playlistState;

    /**
     * The argument order here differs from both the field order and the playSelectedStream call.
     * mutableState5 and mutableState6 both land in fields named currentVkUrl. Swapping two N.Y_2
     * or two N.c0_2 arguments still compiles but wires the wrong state.
     */
    public PlaylistEpisodeAction(N.Y_2 mutableState, N.Y_2 mutableState2, N.Y_2 mutableState3, N.Y_2 mutableState4, N.Y_2 mutableState5, N.Y_2 mutableState6, N.Y_2 mutableState7, N.Y_2 mutableState8, N.c0_2 mutableIntState, N.c0_2 mutableIntState2, N.c0_2 mutableIntState3, g3.c_2 playlistState, PlayerActivity playerActivity, String str) {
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
            g3.c_2 playlistState = $playlistState;
            String str = $playlistId;
            PlayerScreenContent.playSelectedStream(playlistState, $defaultVideoUri$delegate, $currentEpisodeIndex$delegate, $currentVideoUri$delegate, $currentSubtitleUri$delegate, $activity, str, $episodeIndex$delegate, $currentVkUrl$delegate, $currentVkUrl$delegate$1, $isRefreshingUrls$delegate, $currentEpisodeTitle$delegate, $episodeList$delegate, $selectedEpisodeIndex$delegate, nextEpisode);
        }
        return G2.w_2.a;
    }
}
