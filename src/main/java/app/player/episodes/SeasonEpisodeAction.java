/*
 * Action with two behaviours chosen by step. Step 1, always set by the first constructor, can
 * preselect the first episode of the first season. It then starts playback when resume is set or
 * the ShareGate is unlocked. Any other step starts playback when autoPlay is set or the gate is
 * unlocked. Both branches set flags through DetailScreens.writeFlag and setValue instead of
 * starting playback when their condition fails.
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
import in.telravo.app.data.model.SeasonDto;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class SeasonEpisodeAction implements Function0<Unit> {
    public final PlayerViewModel viewModel;
    public final MutableIntState seasonId;
    public final MutableIntState episodeId;
    public final MutableIntState streamIndex;
    public final MutableState ready;
    public final MutableState quality;
    public final MutableState variant;
    public final MutableState selectedSubtitle;
    public final Function6 playbackCallback;
    public final MutableState loading;
    public final MutableState playerReady;
    public final int step;
    public final CatalogItem item;
    public final boolean autoPlay;
    public final boolean resume;
    public final ShareGate shareGate;

    public SeasonEpisodeAction(boolean autoPlay, CatalogItem item, boolean resume, ShareGate shareGate, MutableIntState seasonId, MutableIntState episodeId, MutableIntState streamIndex, MutableState ready, MutableState loading, MutableState playerReady, MutableState quality, MutableState variant, PlayerViewModel viewModel, MutableState selectedSubtitle, Function6 playbackCallback) {
        // The first constructor fixes step at 1, so instances built through it always take the
        // preselect branch of invoke.
        this.step = 1;
        this.autoPlay = autoPlay;
        this.item = item;
        this.resume = resume;
        this.shareGate = shareGate;
        this.seasonId = seasonId;
        this.episodeId = episodeId;
        this.streamIndex = streamIndex;
        this.ready = ready;
        this.loading = loading;
        this.playerReady = playerReady;
        this.quality = quality;
        this.variant = variant;
        this.viewModel = viewModel;
        this.selectedSubtitle = selectedSubtitle;
        this.playbackCallback = playbackCallback;

    }

    /**
     * The second constructor takes step from the caller; 1 selects the preselect branch and any
     * other value selects the default branch.
     */
    public SeasonEpisodeAction(boolean autoPlay, ShareGate shareGate, MutableState ready, MutableState loading, MutableState playerReady, CatalogItem item, boolean resume, PlayerViewModel viewModel, MutableIntState seasonId, MutableIntState episodeId, MutableIntState streamIndex, MutableState quality, MutableState variant, MutableState selectedSubtitle, Function6 playbackCallback, int step) {
        this.step = step;
        this.autoPlay = autoPlay;
        this.shareGate = shareGate;
        this.ready = ready;
        this.loading = loading;
        this.playerReady = playerReady;
        this.item = item;
        this.resume = resume;
        this.viewModel = viewModel;
        this.seasonId = seasonId;
        this.episodeId = episodeId;
        this.streamIndex = streamIndex;
        this.quality = quality;
        this.variant = variant;
        this.selectedSubtitle = selectedSubtitle;
        this.playbackCallback = playbackCallback;
    }

    @Override
    public Unit invoke() {
        List<EpisodeDto> episodes;
        switch (this.step) {
            // When the condition fails, ready is marked through writeFlag, loading is cleared and
            // playerReady is set to true. On success, false is passed as startPlayback's last
            // argument.
            default:
                if (this.autoPlay || this.shareGate.isUnlocked()) {
                    DetailScreens.startPlayback(this.item, this.resume, this.viewModel, this.loading, this.seasonId, this.episodeId, this.streamIndex, this.quality, this.variant, this.selectedSubtitle, this.playbackCallback, this.ready, false);
                } else {
                    DetailScreens.writeFlag(this.ready, true);
                    this.loading.setValue(false);
                    this.playerReady.setValue(true);
                }
                return Unit.INSTANCE;
            case 1:
                boolean autoPlay = this.autoPlay;
                MutableState ready = this.ready;
                MutableState loading = this.loading;
                MutableState playerReady = this.playerReady;
                CatalogItem catalogItem = this.item;
                // Preselect the first episode of the first season when it exists
                if (autoPlay) {
                    SeasonDto seasonDto = (SeasonDto) CollectionsKt.firstOrNull(catalogItem.getSeasons());
                    EpisodeDto episodeDto = null;
                    // A missing first season and a null episode list both leave episodeDto null,
                    // so nothing is preselected and control goes straight to the playback check.
                    if (!(seasonDto == null || (episodes = seasonDto.getEpisodes()) == null)) {
                        episodeDto = (EpisodeDto) CollectionsKt.firstOrNull(episodes);
                    }
                    if (episodeDto != null) {
                        // first() is reached only after firstOrNull returned a season, so the list
                        // is non-empty here. With seasons [A, B] and A's episodes [e1, …],
                        // seasonId becomes A's id and episodeId becomes e1's.
                        this.seasonId.setIntValue(((SeasonDto) CollectionsKt.first(catalogItem.getSeasons())).getSeasonId());
                        this.episodeId.setIntValue(episodeDto.getEpisodeId());
                        // Stream selection happens only on this preselect path; when autoPlay is
                        // false the current stream index is left unchanged.
                        DetailScreens.selectStream(this.streamIndex, ready, loading, episodeDto.getStreams());
                    }
                }
                // The condition here is resume || isUnlocked, so with resume true playback starts
                // even while the ShareGate is locked.
                if (this.resume || this.shareGate.isUnlocked()) {
                    // true is passed as the last argument here, against false in the default
                    // branch.
                    DetailScreens.startPlayback(catalogItem, this.autoPlay, this.viewModel, this.quality, this.seasonId, this.episodeId, this.streamIndex, ready, loading, this.selectedSubtitle, this.playbackCallback, playerReady, true);
                } else {
                    // When playback does not start, playerReady is marked through writeFlag, and
                    // quality and variant are both set to true.
                    DetailScreens.writeFlag(playerReady, true);
                    this.quality.setValue(true);
                    this.variant.setValue(true);
                }
                return Unit.INSTANCE;
        }
    }
}
