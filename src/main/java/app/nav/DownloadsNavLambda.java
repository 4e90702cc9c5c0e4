package app.nav;

import app.nav2.A_2;

import S2.Function0;

import G2.Unit;

/**
 * Both kinds navigate to "downloads" only when loggedIn is false, and otherwise do nothing. They
 * differ only in the handler kind, 3 or 8.
 */
public final class DownloadsNavLambda implements Function0 {
    public final int kind;
    public final boolean loggedIn;
    public final A_2 navController;

    public DownloadsNavLambda(boolean loggedIn, A_2 navController, int kind) {
        this.kind = kind;
        this.loggedIn = loggedIn;
        this.navController = navController;
    }

    @Override // S2.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // When loggedIn is true, this returns without navigating.
                if (!this.loggedIn) {
                    A_2 navController = this.navController;
                    NavActionHandler handler = new NavActionHandler(navController, 3);
                    A_2.i(navController, "downloads", x1.g_2.g(handler), 4);
                }
                return Unit.INSTANCE;
            default:
                if (!this.loggedIn) {
                    A_2 navController2 = this.navController;
                    NavActionHandler handler2 = new NavActionHandler(navController2, 8);
                    A_2.i(navController2, "downloads", x1.g_2.g(handler2), 4);
                }
                return Unit.INSTANCE;
        }
    }
}
