/*
 * Action run on a reload request. It first clears reloadRequested, then restarts playback through
 * DetailScreens.startPlayback only when playerReady is true. The call passes the shared season,
 * episode, stream and selection states plus the current loading value. When playerReady is false,
 * clearing the request flag is the only effect.
 */
package app.player.episodes;

import kotlin.Unit;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function6;

import ui.detail.DetailScreens;

import in.telravo.app.data.model.CatalogItem;

public final class ReloadPlayerAction implements Function0<Unit> {
    public final PlayerViewModel viewModel;
    public final MutableIntState seasonId;
    public final MutableIntState episodeId;
    public final MutableIntState streamIndex;
    public final MutableState selectedQuality;
    public final MutableState selectedVariant;
    public final MutableState selectedSubtitle;
    public final Function6 playbackCallback;
    public final CatalogItem item;
    public final boolean resume;
    public final MutableState reloadRequested;
    public final MutableState loading;
    public final MutableState playerReady;

    public ReloadPlayerAction(MutableState reloadRequested, MutableState playerReady, MutableState loading, CatalogItem item, boolean resume, PlayerViewModel viewModel, MutableIntState seasonId, MutableIntState episodeId, MutableIntState streamIndex, MutableState selectedQuality, MutableState selectedVariant, MutableState selectedSubtitle, Function6 playbackCallback) {
        this.reloadRequested = reloadRequested;
        this.playerReady = playerReady;
        this.loading = loading;
        this.item = item;
        this.resume = resume;
        this.viewModel = viewModel;
        this.seasonId = seasonId;
        this.episodeId = episodeId;
        this.streamIndex = streamIndex;
        this.selectedQuality = selectedQuality;
        this.selectedVariant = selectedVariant;
        this.selectedSubtitle = selectedSubtitle;
        this.playbackCallback = playbackCallback;
    }

    @Override
    public Unit invoke() {
        // The flag is cleared before the check, so the request is consumed whether or not playback
        // restarts.
        this.reloadRequested.setValue(false);
        // The cast assumes playerReady holds a Boolean; a null value would throw when unboxed.
        if (((Boolean) this.playerReady.getValue()).booleanValue()) {
            // Loading is read at call time and passed as startPlayback's last argument, where the
            // episode and season actions pass a fixed false or true.
            boolean booleanValue = ((Boolean) this.loading.getValue()).booleanValue();
            DetailScreens.startPlayback(this.item, this.resume, this.viewModel, this.loading, this.seasonId, this.episodeId, this.streamIndex, this.selectedQuality, this.selectedVariant, this.selectedSubtitle, this.playbackCallback, this.playerReady, booleanValue);
        }
        return Unit.INSTANCE;
    }
}
