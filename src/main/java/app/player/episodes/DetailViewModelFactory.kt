package app.player.episodes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.remote.ApiClient

// Creates a PlayerViewModel for the given repository and id.
class DetailViewModelFactory(private val repository: ApiClient, private val itemId: Int) : ViewModelProvider.Factory {
    /**
     * The requested class is never checked, so asking for a type that PlayerViewModel does not
     * satisfy fails at the caller.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PlayerViewModel(repository, itemId) as T

}
