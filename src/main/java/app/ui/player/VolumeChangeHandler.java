package app.ui.player;

import app.ui.compose.MainScreens;

public final class VolumeChangeHandler implements S2.c_2 {

    public final boolean enabled;
    public final N.Y_2 flag;
    public final N.b0_2 volumeState;
    public final N.Y_2 valueState;
    public final N.c0_2 updateState;

    public VolumeChangeHandler(boolean enabled, N.Y_2 flag, N.b0_2 volumeState, N.Y_2 valueState, N.c0_2 updateState) {
        this.enabled = enabled;
        this.flag = flag;
        this.volumeState = volumeState;
        this.valueState = valueState;
        this.updateState = updateState;
    }

    @Override
    public final Object invoke(Object value) {
        boolean isEnabled = this.enabled;
        N.Y_2 flagState = this.flag;
        // When disabled the incoming value is ignored and no state changes.
        if (isEnabled) {
            flagState.setValue(Boolean.TRUE);
            // The value must be a boxed Float; it is passed with bounds 0 and 1 to H2.B_2.q before
            // being stored.
            this.volumeState.h(H2.B_2.q(((Float) value).floatValue(), 0.0f, 1.0f));
            MainScreens.setTrueAndIncrement(this.valueState, this.updateState);
        }
        return G2.w_2.a;
    }
}
