package app.player.episodes

import app.errors.ErrorMessageSanitizer
import kotlinx.coroutines.CoroutineScope

// Loads the item through the detail call; on failure the screen shows the sanitized message with a retry.
class InitialLoad(private val viewModel: PlayerViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(loading = true, error = null)
        viewModel.mutableUiState.value = try {
            DetailUiState(loading = false, item = viewModel.repository.detail(viewModel.itemId))
        } catch (e: Exception) {
            DetailUiState(loading = false, error = ErrorMessageSanitizer.sanitizeMessage(e, "دریافت اطلاعات ناموفق بود"))
        }
    }
}
