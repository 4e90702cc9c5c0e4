/*
 * Action for choosing a season. It stores the season id, moves episodeId to the season's first
 * episode, and hands that episode's streams to DetailScreens.selectStream with the shared stream
 * index, quality and variant states. It never starts playback; it only updates selection state.
 */
package app.player.episodes;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import ui.detail.DetailScreens;

import in.telravo.app.data.model.EpisodeDto;
import in.telravo.app.data.model.SeasonDto;
import in.telravo.app.data.model.StreamMeta;

import java.util.List;

public final class SeasonSelectAction implements Function0<Unit> {
    public final SeasonDto season;
    public final MutableIntState seasonId;
    public final MutableIntState episodeId;
    public final MutableIntState streamIndex;
    public final MutableState selectedQuality;
    public final MutableState selectedVariant;

   public SeasonSelectAction(SeasonDto season, MutableIntState seasonId, MutableIntState episodeId, MutableIntState streamIndex, MutableState selectedQuality, MutableState selectedVariant) {
        this.season = season;
        this.seasonId = seasonId;
        this.episodeId = episodeId;
        this.streamIndex = streamIndex;
        this.selectedQuality = selectedQuality;
        this.selectedVariant = selectedVariant;
    }

    @Override
    public Unit invoke() {
        this.seasonId.setIntValue(this.season.getSeasonId());
        EpisodeDto episodeDto = (EpisodeDto) CollectionsKt.firstOrNull(this.season.getEpisodes());
        // An empty episode list makes firstOrNull return null, so episodeId is reset to 0 rather
        // than keeping its old value.
        this.episodeId.setIntValue(episodeDto != null ? episodeDto.getEpisodeId() : 0);
        List<StreamMeta> streams = episodeDto != null ? episodeDto.getStreams() : null;
        // Null streams fall back to an empty list, so selectStream always receives a list.
        if (streams == null) {
            streams = CollectionsKt.emptyList();
        }
        // This call runs even when the season has no episodes; in that case the stream states are
        // updated from an empty list.
        DetailScreens.selectStream(this.streamIndex, this.selectedQuality, this.selectedVariant, streams);
        return Unit.INSTANCE;
    }
}
