package app.nav;

import app.nav2.A_2;

import S2.Function0;

import G2.Unit;

/**
 * kind picks one navigation action. Kinds 2, 6 and any unknown kind all go to "login". Kinds 4, 5,
 * 8, 9 and 10 all call j().
 */
public final class NavActionLambda implements Function0 {
    public final int kind;
    public final A_2 navController;

    public NavActionLambda(A_2 navController, int kind) {
        this.kind = kind;
        this.navController = navController;
    }

    @Override // S2.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The last argument is 6 when the third argument is null, and 4 when an option
                // object is passed. Keep them paired.
                A_2.i(this.navController, "search", null, 6);
                return Unit.INSTANCE;
            case 1:
                A_2.i(this.navController, "settings", null, 6);
                return Unit.INSTANCE;
            case 2:
                A_2.i(this.navController, "login", null, 6);
                return Unit.INSTANCE;
            case 3:
                A_2.i(this.navController, "announcements", null, 6);
                return Unit.INSTANCE;
            case 4:
                this.navController.j();
                return Unit.INSTANCE;
            case 5:
                this.navController.j();
                return Unit.INSTANCE;
            case 6:
                A_2.i(this.navController, "login", null, 6);
                return Unit.INSTANCE;
            case 7:
                A_2 navController = this.navController;
                NavActionHandler handler = new NavActionHandler(navController, 7);
                // Only the "home" route gets an option object, built from a kind 7 handler.
                A_2.i(navController, "home", x1.g_2.g(handler), 4);
                return Unit.INSTANCE;
            case 8:
                this.navController.j();
                return Unit.INSTANCE;
            case 9:
                this.navController.j();
                return Unit.INSTANCE;
            case 10:
                this.navController.j();
                return Unit.INSTANCE;
            default:
                A_2.i(this.navController, "login", null, 6);
                return Unit.INSTANCE;
        }
    }
}
