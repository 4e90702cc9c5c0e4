package app.ui.player;

import app.ui.compose.MainScreens;

/**
 * Every kind calls setTrueAndIncrement on second with update. Kinds differ only in how first is
 * set: setVisibleFlag, setEnabledFlag, or a direct true for kind 3.
 */
public final class FlagsToggleAction implements S2.a_2 {

    public final int kind;
    public final N.Y_2 first;
    public final N.Y_2 second;
    public final N.c0_2 update;

    public FlagsToggleAction(N.Y_2 first, N.Y_2 second, N.c0_2 update, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.update = update;
    }

    @Override
    public final Object invoke() {
        G2.w_2 unit = G2.w_2.a;
        switch (this.kind) {
            // Kinds 0 and 1 behave the same, as do kind 2 and the default.
            case 0:
                MainScreens.setVisibleFlag(this.first, true);
                MainScreens.setTrueAndIncrement(this.second, this.update);
                return unit;
            case 1:
                MainScreens.setVisibleFlag(this.first, true);
                MainScreens.setTrueAndIncrement(this.second, this.update);
                return unit;
            case 2:
                MainScreens.setEnabledFlag(this.first, true);
                MainScreens.setTrueAndIncrement(this.second, this.update);
                return unit;
            case 3:
                this.first.setValue(Boolean.TRUE);
                MainScreens.setTrueAndIncrement(this.second, this.update);
                return unit;
            default:
                MainScreens.setEnabledFlag(this.first, true);
                MainScreens.setTrueAndIncrement(this.second, this.update);
                return unit;
        }
    }
}
