/*
 * Runs one action on the captured NavController per invoke and returns Unit.INSTANCE. Kinds 0, 1
 * and 3 navigate to search, settings and announcements. Kind 7 navigates to home with options
 * built from a NavActionHandler.
 */
package app.nav;

import androidx.navigation.NavController;
import androidx.navigation.NavOptionsBuilderKt;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

/**
 * kind picks one navigation action. Kinds 2, 6 and any unknown kind all go to "login". Kinds 4, 5,
 * 8, 9 and 10 all call popBackStack().
 */
public final class NavActionLambda implements Function0 {
    public final int kind;
    public final NavController navController;

    public NavActionLambda(NavController navController, int kind) {
        this.kind = kind;
        this.navController = navController;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Plain navigate with no options attached.
                this.navController.navigate("search");
                return Unit.INSTANCE;
            case 1:
                this.navController.navigate("settings");
                return Unit.INSTANCE;
            case 2:
                this.navController.navigate("login");
                return Unit.INSTANCE;
            case 3:
                this.navController.navigate("announcements");
                return Unit.INSTANCE;
            case 4:
                // The boolean returned by popBackStack is dropped, so a pop that does nothing
                // still yields the same Unit result.
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 5:
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 6:
                this.navController.navigate("login");
                return Unit.INSTANCE;
            case 7:
                NavController navController = this.navController;
                // The handler is built with this same controller and 7. navOptions turns it into
                // options that apply only to this one navigate call.
                NavActionHandler handler = new NavActionHandler(navController, 7);
                navController.navigate("home", NavOptionsBuilderKt.navOptions(handler));
                return Unit.INSTANCE;
            case 8:
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 9:
                this.navController.popBackStack();
                return Unit.INSTANCE;
            case 10:
                this.navController.popBackStack();
                return Unit.INSTANCE;
            // Reached by negative kinds and by any kind above 10.
            default:
                this.navController.navigate("login");
                return Unit.INSTANCE;
        }
    }
}
