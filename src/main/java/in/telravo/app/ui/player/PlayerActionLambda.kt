/*
 * Packs several unrelated no-argument player actions into one () -> Unit type. Each constructor
 * stores its arguments in five untyped fields and sets a kind code, and invoke casts those fields
 * back according to kind. By kind, an action moves to the next episode or reports playback
 * finished, runs logout, copies an invite to the clipboard and tracks the share, selects an
 * episode's stream, or starts a download request. A field's value only makes sense together with
 * the kind its constructor set.
 */
package `in`.telravo.app.ui.player

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.remote.ApiClient
import app.player.episodes.PlayerViewModel
import app.player.episodes.DownloadResultHandler
import app.player.episodes.DownloadRequestAction
import app.store.SettingsStore
import `in`.telravo.app.data.model.CatalogItem
import `in`.telravo.app.data.model.EpisodeDto
import `in`.telravo.app.data.model.MediaTicket
import `in`.telravo.app.data.model.PlaylistEpisode
import app.ui.player.PlayerScreenContent
import app.tasks.LogoutCoroutine
import app.tasks.ShareClickTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import `in`.telravo.app.data.model.ShareProgress as InviteInfo
import share.buildInviteText
import ui.detail.selectStream

class PlayerActionLambda : () -> Unit {
    /**
     * Selects the branch of invoke. The first three constructors fix it at 2, 1 and 3, and the
     * last one takes it from the caller.
     */
    val kind: Int
    /**
     * These fields are typed Any? because each constructor stores different types in them. invoke
     * casts them, so a value of the wrong type for the kind throws ClassCastException when invoke
     * runs.
     */
    val context: Any?
    val apiState: Any?
    val scope: Any?
    val apiClient: Any?
    val state: MutableState<Any?>

    constructor(
        context: Context,
        apiState: InviteInfo,
        scope: CoroutineScope,
        apiClient: ApiClient,
        state: MutableState<Any?>,
    ) {
        kind = 2
        this.context = context
        this.apiState = apiState
        this.scope = scope
        this.apiClient = apiClient
        this.state = state
    }

    constructor(
        scope: CoroutineScope,
        context: SettingsStore,
        apiState: () -> Any?,
        apiClient: ApiClient,
        state: MutableState<Any?>,
    ) {
        kind = 1
        this.scope = scope
        this.context = context
        this.apiState = apiState
        this.apiClient = apiClient
        this.state = state
    }

    constructor(
        scope: EpisodeDto,
        context: MutableIntState,
        apiState: MutableIntState,
        state: MutableState<Any?>,
        apiClient: MutableState<Any?>,
    ) {
        kind = 3
        this.scope = scope
        this.context = context
        this.apiState = apiState
        this.state = state
        this.apiClient = apiClient
    }

    /**
     * The only way to get kind 0 or any kind other than 1, 2 and 3. The arguments must match the
     * types that the chosen branch of invoke casts to.
     */
    constructor(
        scope: Any?,
        state: MutableState<Any?>,
        context: MutableIntState,
        apiState: MutableState<*>,
        apiClient: Any?,
        kind: Int,
    ) {
        this.kind = kind
        this.scope = scope
        this.state = state
        this.context = context
        this.apiState = apiState
        this.apiClient = apiClient
    }

    override fun invoke() {
        when (kind) {
            // If findNextEpisode finds a result, apiState is set to 5. Otherwise reportFinished is
            // launched.
            0 ->
                if (PlayerScreenContent.findNextEpisode(state as MutableState<List<PlaylistEpisode>>, context as MutableIntState) != null) {
                    (apiState as MutableIntState).intValue = 5
                } else {
                    // With no next episode, apiClient holds the activity, and the finished report
                    // is sent from a coroutine launched on scope.
                    val activity = apiClient as PlayerActivity
                    (scope as CoroutineScope).launch { reportFinished(activity) }
                }
            1 -> {
                val settingsStore = context as SettingsStore
                val coroutineScope = apiClient as ApiClient
                val requestState = state
                val onDone = apiState as () -> Any?
                (scope as CoroutineScope).launch { LogoutCoroutine(settingsStore, onDone as () -> Unit, coroutineScope, requestState as MutableState<Boolean>).run() }
            }
            2 -> {
                val clipboardContext = context as Context
                val inviteText = buildInviteText(null, apiState as InviteInfo)
                // The clipboard service is looked up by its name string, and the invite is set as
                // plain text labelled invite before a short toast confirms the copy.
                val clipboardManager = clipboardContext.getSystemService("clipboard") as ClipboardManager
                clipboardManager.setPrimaryClip(ClipData.newPlainText("invite", inviteText))
                Toast.makeText(clipboardContext, "متن و لینک کپی شد", 0).show()
                val coroutineScope = apiClient as ApiClient
                val requestState = state
                (scope as CoroutineScope).launch { ShareClickTracker(coroutineScope, requestState as MutableState<InviteInfo?>).track() }
            }
            3 -> {
                // The picked episode's id is stored first, then selectStream chooses among that
                // episode's streams using the remaining three states.
                val episode = scope as EpisodeDto
                (context as MutableIntState).intValue = episode.episodeId
                val variantState = apiClient as MutableState<Any?>
                selectStream(apiState as MutableIntState, state as MutableState<String>, variantState as MutableState<String>, episode.streams)
            }
            else -> {
                state.value = null
                val streamIndexState = context as MutableIntState
                // A non-positive id becomes null: 0 gives null and 7 gives 7. That value is also
                // written to apiState before the request starts.
                val requestedId = streamIndexState.intValue.takeIf { it > 0 }
                val loadingState = apiState as MutableState<Any?>
                loadingState.value = requestedId
                val onTicket = DownloadResultHandler(apiClient as (MediaTicket, CatalogItem) -> Unit, loadingState, state as MutableState<String?>)
                val viewModel = scope as PlayerViewModel
                // The request runs in the viewModelScope of the PlayerViewModel held in scope. Its
                // result goes to DownloadResultHandler, which gets the callback from apiClient
                // plus the two states.
                viewModel.viewModelScope.launch { DownloadRequestAction(viewModel, requestedId, onTicket)(this) }
            }
        }
    }
}
