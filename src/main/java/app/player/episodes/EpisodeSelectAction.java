/*
 * Click action for one episode. It records the episode's id, then passes the episode's streams to
 * DetailScreens.selectStream together with the shared stream index, quality and variant states.
 * After that it either starts playback or sets the player flags. Playback starts when autoPlay is
 * set or the ShareGate reports unlocked. Otherwise the action marks playerReady, clears loading
 * and raises the error flag.
 */
package app.player.episodes;

import kotlin.Unit;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function6;

import app.share.ShareGate;

import ui.detail.DetailScreens;

import in.telravo.app.data.model.CatalogItem;
import in.telravo.app.data.model.EpisodeDto;
import in.telravo.app.data.model.StreamMeta;

import java.util.List;

public final class EpisodeSelectAction implements Function0<Unit> {
    public final PlayerViewModel viewModel;
    public final MutableIntState seasonId;
    public final MutableIntState episodeId;
    public final MutableIntState streamIndex;
    public final MutableState selectedQuality;
    public final MutableState selectedVariant;
    public final MutableState selectedSubtitle;
    public final Function6 playbackCallback;
    public final MutableState loading;
    public final MutableState playerReady;
    public final MutableState error;
    public final CatalogItem item;
    public final boolean resume;
    public final boolean autoPlay;
    public final EpisodeDto episode;
    public final ShareGate downloadState;

    public EpisodeSelectAction(EpisodeDto episode, boolean autoPlay, ShareGate downloadState, MutableIntState episodeId, MutableIntState streamIndex, MutableState selectedQuality, MutableState selectedVariant, MutableState playerReady, MutableState loading, MutableState error, CatalogItem item, boolean resume, PlayerViewModel viewModel, MutableIntState seasonId, MutableState selectedSubtitle, Function6 playbackCallback) {
        this.episode = episode;
        this.autoPlay = autoPlay;
        this.downloadState = downloadState;
        this.episodeId = episodeId;
        this.streamIndex = streamIndex;
        this.selectedQuality = selectedQuality;
        this.selectedVariant = selectedVariant;
        this.playerReady = playerReady;
        this.loading = loading;
        this.error = error;
        this.item = item;
        this.resume = resume;
        this.viewModel = viewModel;
        this.seasonId = seasonId;
        this.selectedSubtitle = selectedSubtitle;
        this.playbackCallback = playbackCallback;
    }

    @Override
    public Unit invoke() {
        // The id is written first, so the episodeId state handed to startPlayback below already
        // holds this episode.
        this.episodeId.setIntValue(this.episode.getEpisodeId());
        List<StreamMeta> streams = this.episode.getStreams();
        // Stream selection runs before the playback check, so index, quality and variant change
        // even when playback does not start.
        DetailScreens.selectStream(this.streamIndex, this.selectedQuality, this.selectedVariant, streams);
        // Either flag is enough; with autoPlay true the gate is never consulted, because ||
        // short-circuits.
        if (this.autoPlay || this.downloadState.isUnlocked()) {
            // false is the last argument here, while ReloadPlayerAction passes the current loading
            // value in that position.
            DetailScreens.startPlayback(this.item, this.resume, this.viewModel, this.loading, this.seasonId, this.episodeId, this.streamIndex, this.selectedQuality, this.selectedVariant, this.selectedSubtitle, this.playbackCallback, this.playerReady, false);
        } else {
            // Without playback, three steps run in this order: playerReady is set through
            // writeFlag, loading is cleared, and error is raised.
            DetailScreens.writeFlag(this.playerReady, true);
            this.loading.setValue(false);
            this.error.setValue(true);
        }
        return Unit.INSTANCE;
    }
}
