/*
 * ViewModel that holds the API client and item id for one detail screen. It seeds a state flow
 * with DetailUiState(true, null, null, null) and starts an InitialLoad coroutine in viewModelScope
 * from the constructor. That coroutine is cancelled along with viewModelScope when the ViewModel
 * is cleared.
 */
package app.player.episodes;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.remote.ApiClient;

public final class PlayerViewModel extends ViewModel {
    public final ApiClient repository;
    public final int itemId;
    public final MutableStateFlow<DetailUiState> mutableUiState;
    public final MutableStateFlow<DetailUiState> uiState;

    public PlayerViewModel(ApiClient repository, int itemId) {
        this.repository = repository;
        this.itemId = itemId;
        // uiState and mutableUiState hold the same object. getUiState exposes it typed as StateFlow.
        MutableStateFlow<DetailUiState> state = StateFlowKt.MutableStateFlow(new DetailUiState(true, null, null, null));
        this.mutableUiState = state;
        this.uiState = state;

        // InitialLoad receives this instance, so every field above must be assigned before this
        // launch. Loading begins as soon as the ViewModel is constructed.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InitialLoad(this));

    }

    public final StateFlow<DetailUiState> getUiState() {
        return this.uiState;
    }

    public final ApiClient getRepository() {
        return this.repository;
    }


}
