/*
 * Holds the home screen's state in a `MutableStateFlow` that callers see read-only, and starts a
 * home load as soon as it is constructed. `HomeLoader` writes `_uiState` directly and then calls
 * `loadAnnouncements`, which picks one modal and one banner. `isHomeDisplayable` is the shared
 * test for whether a catalog is worth showing.
 */
package app.home

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remote.ApiClient
import app.store.HomeCache
import app.store.SettingsStore
import `in`.telravo.app.data.model.AnnouncementItem
import `in`.telravo.app.data.model.HomeData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HomeViewModel(
    application: Application,
    val api: ApiClient,
    internal val settingsStore: SettingsStore
) : ViewModel() {
    val cache = HomeCache(application.applicationContext)

    /**
     * Internal so that `HomeLoader` can write it. UI code reads only `uiState`.
     */
    internal val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState

    init {
        // Runs during construction, so `api` and `settingsStore` must already be usable.
        loadHome()
    }

    fun loadHome() {
        viewModelScope.launch {
            HomeLoader(this@HomeViewModel).run()
        }
    }

    internal suspend fun loadAnnouncements() {
        // Any failure is swallowed and leaves the state unchanged.
        runCatching {
            val dismissed = settingsStore.getDismissedAnnouncements()
            val items = api.announcements().items.map {
                if (it.id in dismissed) it.copy(dismissed = true) else it
            }
            // Dismissed items stay visible only in the inbox
            val visible = items.filter { !it.dismissed || it.display == "inbox" }
            // An urgent item qualifies whatever its display mode. The lowest priority number wins,
            // so between priorities 3 and 1, the item with 1 is chosen.
            val modal = visible.filter { !it.dismissed && (it.display == "modal" || it.type == "urgent") }
                .minByOrNull { it.priority }
            // Excluding the modal's id keeps a single item from appearing as both modal and
            // banner.
            val banner = visible.filter { !it.dismissed && it.display == "banner" && it.id != modal?.id }
                .minByOrNull { it.priority }
            _uiState.value = _uiState.value.copy(
                announcements = items,
                unreadAnnouncements = items.count { !it.dismissed },
                activeModal = modal,
                activeBanner = banner,
            )
        }
    }

    fun dismissAnnouncement(item: AnnouncementItem) {
        viewModelScope.launch {
            // The announcement object is invoked with the launched coroutine's scope.
            AcknowledgeAnnouncement(this@HomeViewModel, item)(this)
        }
    }

    companion object {
        // The static form LoadContinuation re-enters.
        @JvmStatic
        suspend fun loadAnnouncements(owner: HomeViewModel) = owner.loadAnnouncements()

        /** حداقل چند بخش قابل نمایش برای رد صفحه خالی */
        fun isHomeDisplayable(data: HomeData): Boolean {
            val sectionsWithItems = data.sections.filter { section -> section.items.isNotEmpty() }
            if (sectionsWithItems.size >= 2) return true
            // Example: non-empty sections of 5 and 2 items pass the first check. A lone hero
            // section passes with 4 items and fails with 3.
            return sectionsWithItems.any { section -> section.type == "hero" && section.items.size >= 4 }
        }
    }
}
