package app.ui.player;

import app.ui.compose.MainScreens;

public final class VolumeChangeHandler implements kotlin.jvm.functions.Function1 {

    public final boolean enabled;
    public final androidx.compose.runtime.MutableState flag;
    public final androidx.compose.runtime.MutableFloatState volumeState;
    public final androidx.compose.runtime.MutableState valueState;
    public final androidx.compose.runtime.MutableIntState updateState;

    public VolumeChangeHandler(boolean enabled, androidx.compose.runtime.MutableState flag, androidx.compose.runtime.MutableFloatState volumeState, androidx.compose.runtime.MutableState valueState, androidx.compose.runtime.MutableIntState updateState) {
        this.enabled = enabled;
        this.flag = flag;
        this.volumeState = volumeState;
        this.valueState = valueState;
        this.updateState = updateState;
    }

    @Override
    public final Object invoke(Object value) {
        boolean isEnabled = this.enabled;
        androidx.compose.runtime.MutableState flagState = this.flag;
        // When disabled the incoming value is ignored and no state changes.
        if (isEnabled) {
            flagState.setValue(Boolean.TRUE);
            // The value must be a boxed Float; it is passed with bounds 0 and 1 to H2.B_2.q before
            // being stored.
            this.volumeState.setFloatValue(kotlin.ranges.RangesKt.coerceIn(((Float) value).floatValue(), 0.0f, 1.0f));
            MainScreens.setTrueAndIncrement(this.valueState, this.updateState);
        }
        return kotlin.Unit.INSTANCE;
    }
}
