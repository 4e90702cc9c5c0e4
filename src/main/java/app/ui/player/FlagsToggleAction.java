/*
 * Zero-argument callback that sets a first MutableState flag by one of three routes, then passes
 * controlsVisible and hideTrigger to MainScreens.setTrueAndIncrement and returns Unit.
 */
package app.ui.player;

import app.ui.compose.MainScreens;

/**
 * Every kind calls setTrueAndIncrement on controlsVisible with hideTrigger. Kinds differ only in how first is
 * set: setVisibleFlag, setEnabledFlag, or a direct true for kind 3.
 */
public final class FlagsToggleAction implements kotlin.jvm.functions.Function0 {

    /**
     * Kinds 0 and 1 run identical code, as do kind 2 and any value above 3; there is no dedicated
     * constructor, so kind is always passed explicitly.
     */
    public final int kind;
    public final androidx.compose.runtime.MutableState first;
    public final androidx.compose.runtime.MutableState controlsVisible;
    public final androidx.compose.runtime.MutableIntState hideTrigger;

    /**
     * The three state objects are stored as references, so the writes made in invoke show up
     * wherever the caller reads those same states.
     */
    public FlagsToggleAction(androidx.compose.runtime.MutableState first, androidx.compose.runtime.MutableState controlsVisible, androidx.compose.runtime.MutableIntState hideTrigger, int kind) {
        this.kind = kind;
        this.first = first;
        this.controlsVisible = controlsVisible;
        this.hideTrigger = hideTrigger;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // In every branch, first is written before setTrueAndIncrement runs.
                MainScreens.setVisibleFlag(this.first, true);
                MainScreens.setTrueAndIncrement(this.controlsVisible, this.hideTrigger);
                return unit;
            case 1:
                MainScreens.setVisibleFlag(this.first, true);
                MainScreens.setTrueAndIncrement(this.controlsVisible, this.hideTrigger);
                return unit;
            case 2:
                MainScreens.setEnabledFlag(this.first, true);
                MainScreens.setTrueAndIncrement(this.controlsVisible, this.hideTrigger);
                return unit;
            case 3:
                this.first.setValue(Boolean.TRUE);
                MainScreens.setTrueAndIncrement(this.controlsVisible, this.hideTrigger);
                return unit;
            default:
                MainScreens.setEnabledFlag(this.first, true);
                MainScreens.setTrueAndIncrement(this.controlsVisible, this.hideTrigger);
                return unit;
        }
    }
}
