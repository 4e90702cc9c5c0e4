package app.ui.player;

import app.ui.compose.MainScreens;

/**
 * A no-argument action per kind over one flag holder. Kinds 0 and default set TRUE. Kinds 2 and 5
 * set FALSE. Kind 4 inverts the value read through MainScreens.readFlagValue.
 */
public final class FlagSetterAction implements S2.a_2 {
    public final int kind;
    public final N.Y_2 state;

    public FlagSetterAction(N.Y_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(Boolean.TRUE);
                return G2.w_2.a;
            case 1:
                // Kinds 1 and 3 write through MainScreens setters instead of writing state
                // directly.
                MainScreens.setEnabledFlag(this.state, false);
                return G2.w_2.a;
            case 2:
                this.state.setValue(Boolean.FALSE);
                return G2.w_2.a;
            case 3:
                MainScreens.setVisibleFlag(this.state, false);
                return G2.w_2.a;
            case 4:
                N.Y_2 mutableState = this.state;
                mutableState.setValue(!MainScreens.readFlagValue(mutableState));
                return G2.w_2.a;
            case 5:
                this.state.setValue(Boolean.FALSE);
                return G2.w_2.a;
            default:
                this.state.setValue(Boolean.TRUE);
                return G2.w_2.a;
        }
    }
}
