/*
 * Loads the home screen and publishes each stage of the load into the view model's shared
 * `_uiState`. It shows cached data first, then forces a bootstrap refresh, waits for the client to
 * be ready, and verifies the bootstrap's signature. A force update stops the load; otherwise the
 * home catalog is fetched, with cached or substitute data used if the fetch fails. Announcements
 * are loaded only after home data is published, and any failure outside the inner catch ends in
 * `fallback`.
 */
package app.home

import app.bootstrap.BootstrapVerifier
import app.errors.ErrorMessageSanitizer
import `in`.telravo.app.data.model.HomeData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Reads and writes the view model's state, API client and cache directly, so it depends on those
 * internal members staying accessible.
 */
class HomeLoader(private val viewModel: HomeViewModel) {
    suspend fun run() {
        val state = viewModel._uiState
        val cachedFirst = viewModel.cache.loadHomeData()
        // A cached catalog is shown at once with `loading` set, so the screen is not blank during
        // network calls. Without a cache, `copy` keeps whatever data the state already had.
        state.value = if (cachedFirst != null) {
            state.value.copy(
                loading = true,
                data = cachedFirst,
                error = null,
                offline = false,
                bootstrapWarning = null,
            )
        } else {
            state.value.copy(
                loading = true,
                error = null,
                offline = false,
                bootstrapWarning = null,
            )
        }
        try {
            val apiClient = viewModel.api
            withContext(Dispatchers.IO) {
                apiClient.fetchBootstrap(forceRefresh = true)
            }
            // The null result on timeout is ignored, so loading continues after 12 seconds even if
            // the client never became ready.
            withTimeoutOrNull(12_000L) { apiClient.awaitReady() }
            val bootstrap = withContext(Dispatchers.IO) {
                apiClient.loadBootstrap()
            }
            val signatureValid = BootstrapVerifier.verifySignature(bootstrap)
            // An unverified bootstrap is not applied, but its force-update flag, logo and name are
            // still used below.
            if (signatureValid) apiClient.applyBootstrap(bootstrap)
            if (bootstrap.app.forceUpdate) {
                state.value = state.value.copy(
                    loading = false,
                    forceUpdate = bootstrap.app.forceUpdateMessage ?: "به\u200cروزرسانی الزامی است",
                    logoUrl = bootstrap.app.logoUrl,
                    appName = bootstrap.app.name.ifBlank { "اپ نمونه" },
                )
                // Returning here skips the home fetch and announcements, and leaves the earlier
                // data in place.
                return
            }
            // Declared `var` because a server failure appends to it.
            var warning = if (!signatureValid) "هشدار: امضای Bootstrap تأیید نشد" else null

            var home: HomeData?
            try {
                home = apiClient.home()
                viewModel.cache.saveHomeData(home)
            } catch (e: Exception) {
                // Server failed: prefer a usable cached catalog, otherwise build a substitute list
                home = viewModel.cache.loadHomeData()?.takeIf { HomeViewModel.isHomeDisplayable(it) }
                if (home != null) {
                    // `listOfNotNull` drops a null signature warning, so joining gives a single
                    // message, or "signature · catalog" when both messages exist.
                    warning = listOfNotNull(warning, "خطای موقت سرور — نمایش آخرین کاتالوگ").joinToString(" · ")
                } else {
                    val fallbackHome = coroutineScope { apiClient.fallbackHome() }
                    // The substitute list is cached only if it is displayable, but it is shown
                    // either way.
                    if (HomeViewModel.isHomeDisplayable(fallbackHome)) {
                        viewModel.cache.saveHomeData(fallbackHome)
                    }
                    home = fallbackHome
                    warning = listOfNotNull(warning, "خطای موقت سرور — فهرست جایگزین").joinToString(" · ")
                }
            }
            // A fresh state resets every field not listed here to `HomeUiState`'s defaults,
            // including `forceUpdate`, `error` and `offline`, while the announcement fields are
            // carried over.
            state.value = HomeUiState(
                loading = false,
                data = home,
                logoUrl = bootstrap.app.logoUrl,
                appName = bootstrap.app.name.ifBlank { "اپ نمونه" },
                bootstrapWarning = warning,
                announcements = state.value.announcements,
                unreadAnnouncements = state.value.unreadAnnouncements,
                activeModal = state.value.activeModal,
                activeBanner = state.value.activeBanner,
            )
            viewModel.loadAnnouncements()
        } catch (e: Exception) {
            // This handles bootstrap, verification and fetch-fallback failures alike.
            fallback(state, e)
        }
    }

    /**
     * Shows the cache in offline mode when it exists. Otherwise the state is replaced with only a
     * sanitized error, which drops everything else, including announcements.
     */
    private fun fallback(state: MutableStateFlow<HomeUiState>, e: Exception) {
        val data = viewModel.cache.loadHomeData()
        if (data != null) {
            state.value = HomeUiState(
                loading = false,
                data = data,
                error = null,
                offline = true,
                bootstrapWarning = "حالت آفلاین — آخرین کش",
                announcements = state.value.announcements,
                unreadAnnouncements = state.value.unreadAnnouncements,
                activeModal = state.value.activeModal,
                activeBanner = state.value.activeBanner,
            )
        } else {
            val userMessage = ErrorMessageSanitizer.sanitizeMessage(e, "خطا در اتصال")
            state.value = HomeUiState(
                loading = false,
                error = userMessage,
            )
        }
    }
}
