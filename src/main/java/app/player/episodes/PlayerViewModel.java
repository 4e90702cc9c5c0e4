package app.player.episodes;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import b3.C_2;

import e3.I;
import e3.S_2;
import e3.U_2;

import app.remote.ApiClient;

public final class PlayerViewModel extends ViewModel {
    public final ApiClient repository;
    public final int seasonId;
    public final U_2 mutableUiState;
    public final U_2 uiState;

    public PlayerViewModel(ApiClient repository, int seasonId) {
        this.repository = repository;
        this.seasonId = seasonId;
        // uiState and mutableUiState hold the same object. getUiState exposes it typed as S_2.
        U_2 state = I.b(new DetailUiState(false, null, null, 15));
        this.mutableUiState = state;
        this.uiState = state;

        // Started from the constructor with viewModelScope, so InitialLoad is issued once per
        // instance.
        C_2.s(ViewModelKt.getViewModelScope(this), null, null, new InitialLoad(this, null), 3);

    }

    public final S_2 getUiState() {
        return this.uiState;
    }

    public final ApiClient getRepository() {
        return this.repository;
    }


}
