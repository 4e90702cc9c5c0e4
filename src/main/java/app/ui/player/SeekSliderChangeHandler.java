/*
 * Handles seek slider value changes as a Kotlin one-argument function. While enabled, it marks a
 * drag as in progress, stores the new position clamped to 0..1, and passes controlsVisible and
 * hideTrigger to MainScreens.setTrueAndIncrement. It returns Unit whether or not it acted.
 */
package app.ui.player;

import app.ui.compose.MainScreens;

public final class SeekSliderChangeHandler implements kotlin.jvm.functions.Function1 {

    /**
     * Fixed at construction, so one handler never switches between acting and ignoring.
     */
    public final boolean enabled;
    public final androidx.compose.runtime.MutableState dragFlag;
    public final androidx.compose.runtime.MutableFloatState fractionState;
    public final androidx.compose.runtime.MutableState controlsVisible;
    public final androidx.compose.runtime.MutableIntState hideTrigger;

    public SeekSliderChangeHandler(boolean enabled, androidx.compose.runtime.MutableState dragFlag, androidx.compose.runtime.MutableFloatState fractionState, androidx.compose.runtime.MutableState controlsVisible, androidx.compose.runtime.MutableIntState hideTrigger) {
        this.enabled = enabled;
        this.dragFlag = dragFlag;
        this.fractionState = fractionState;
        this.controlsVisible = controlsVisible;
        this.hideTrigger = hideTrigger;
    }

    @Override
    public final Object invoke(Object value) {
        boolean isEnabled = this.enabled;
        androidx.compose.runtime.MutableState dragFlagState = this.dragFlag;
        // When disabled the incoming value is ignored and no state changes.
        if (isEnabled) {
            dragFlagState.setValue(Boolean.TRUE);
            // The value must be a boxed Float; it is passed with bounds 0 and 1 to ranges.RangesKt.coerceIn before
            // being stored.
            this.fractionState.setFloatValue(kotlin.ranges.RangesKt.coerceIn(((Float) value).floatValue(), 0.0f, 1.0f));
            // Runs on every change, not only the first, so the trigger advances once per new
            // slider value.
            MainScreens.setTrueAndIncrement(this.controlsVisible, this.hideTrigger);
        }
        return kotlin.Unit.INSTANCE;
    }
}
