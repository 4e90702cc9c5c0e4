/*
 * Callback that moves playback to another episode. findNextEpisode picks an episode from the
 * episodes state and the episodeId state. If one is found, playSelectedStream is called with the
 * captured scope, activity, title prefix and every player state. When nothing is found it does
 * nothing and returns Unit. All state objects are shared with the code that built this action, so
 * any writes playSelectedStream makes show up there.
 */
package app.ui.player;

import in.telravo.app.data.model.PlaylistEpisode;
import in.telravo.app.ui.player.PlayerActivity;

public final class PlaylistEpisodeAction implements kotlin.jvm.functions.Function0 {
    /**
     * Passed through unchanged as the prefix argument of playSelectedStream.
     */
    public final String titlePrefix;
    public final PlayerActivity activity;
    public final androidx.compose.runtime.MutableIntState streamId;
    public final androidx.compose.runtime.MutableState title;
    public final androidx.compose.runtime.MutableState format;
    public final androidx.compose.runtime.MutableState url;
    public final androidx.compose.runtime.MutableState streamLabel;
    public final androidx.compose.runtime.MutableState quality;
    public final androidx.compose.runtime.MutableState streams;
    /**
     * Read together with episodes to find the next episode, then passed again to
     * playSelectedStream.
     */
    public final androidx.compose.runtime.MutableIntState episodeId;
    public final androidx.compose.runtime.MutableState episodes;
    public final androidx.compose.runtime.MutableState variant;
    /**
     * This class never reads it and only forwards it to playSelectedStream.
     */
    public final androidx.compose.runtime.MutableIntState countdown;
    public final kotlinx.coroutines.CoroutineScope scope;

    /**
     * The argument order here differs from both the field order and the playSelectedStream call.
     * Swapping two runtime.MutableState
     * or two runtime.MutableIntState arguments still compiles but wires the wrong state.
     */
    public PlaylistEpisodeAction(androidx.compose.runtime.MutableState episodesState, androidx.compose.runtime.MutableState streamsState, androidx.compose.runtime.MutableState urlState, androidx.compose.runtime.MutableState formatState, androidx.compose.runtime.MutableState streamLabelState, androidx.compose.runtime.MutableState qualityState, androidx.compose.runtime.MutableState variantState, androidx.compose.runtime.MutableState titleState, androidx.compose.runtime.MutableIntState episodeIdState, androidx.compose.runtime.MutableIntState streamIdState, androidx.compose.runtime.MutableIntState countdownState, kotlinx.coroutines.CoroutineScope coroutineScope, PlayerActivity playerActivity, String prefix) {
        episodes = episodesState;
        episodeId = episodeIdState;
        scope = coroutineScope;
        streams = streamsState;
        streamId = streamIdState;
        url = urlState;
        format = formatState;
        activity = playerActivity;
        titlePrefix = prefix;
        streamLabel = streamLabelState;
        quality = qualityState;
        variant = variantState;
        title = titleState;
        countdown = countdownState;
    }

    @Override
    public final Object invoke() {
        PlaylistEpisode nextEpisode = PlayerScreenContent.findNextEpisode(episodes, episodeId);
        // Null means there is no next episode, so nothing is launched and every state stays as it
        // was.
        if (nextEpisode != null) {
            kotlinx.coroutines.CoroutineScope coroutineScope = scope;
            String prefix = titlePrefix;
            // The scope comes first, so the work runs under that scope. The found episode is the
            // last argument.
            PlayerScreenContent.playSelectedStream(coroutineScope, streams, streamId, url, format, activity, prefix, episodeId, streamLabel, quality, variant, title, episodes, countdown, nextEpisode);
        }
        return kotlin.Unit.INSTANCE;
    }
}
