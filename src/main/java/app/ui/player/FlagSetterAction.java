/*
 * No-argument callback that changes one Compose state according to kind. It sets the state true,
 * sets it false, flips it, or passes it to a MainScreens setter with false. Each call returns
 * Unit.
 */
package app.ui.player;

import app.ui.compose.MainScreens;

public final class FlagSetterAction implements kotlin.jvm.functions.Function0 {
    /**
     * Kinds 0 and any value above 5 set TRUE, kinds 2 and 5 set FALSE, kinds 1 and 3 go through
     * MainScreens setters, and kind 4 toggles.
     */
    public final int kind;
    public final androidx.compose.runtime.MutableState state;

    public FlagSetterAction(androidx.compose.runtime.MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 1:
                MainScreens.setEnabledFlag(this.state, false);
                return kotlin.Unit.INSTANCE;
            case 2:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 3:
                MainScreens.setVisibleFlag(this.state, false);
                return kotlin.Unit.INSTANCE;
            case 4:
                // Reads the value through MainScreens.readFlagValue and writes its negation, so
                // false becomes true.
                this.state.setValue(!MainScreens.readFlagValue(this.state));
                return kotlin.Unit.INSTANCE;
            case 5:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            default:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
        }
    }
}
