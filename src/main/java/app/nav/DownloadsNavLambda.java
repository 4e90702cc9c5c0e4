package app.nav;

import androidx.navigation.NavController;
import androidx.navigation.NavOptionsBuilderKt;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

/**
 * Both kinds navigate to "downloads" only when downloadsOff is false, and otherwise do nothing. They
 * differ only in the handler kind, 3 or 8.
 */
public final class DownloadsNavLambda implements Function0 {
    public final int kind;
    public final boolean downloadsOff;
    public final NavController navController;

    public DownloadsNavLambda(boolean downloadsOff, NavController navController, int kind) {
        this.kind = kind;
        this.downloadsOff = downloadsOff;
        this.navController = navController;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // When downloadsOff is true, this returns without navigating.
                if (!this.downloadsOff) {
                    NavController navController = this.navController;
                    NavActionHandler handler = new NavActionHandler(navController, 3);
                    navController.navigate("downloads", NavOptionsBuilderKt.navOptions(handler));
                }
                return Unit.INSTANCE;
            default:
                if (!this.downloadsOff) {
                    NavController navController2 = this.navController;
                    NavActionHandler handler2 = new NavActionHandler(navController2, 8);
                    navController2.navigate("downloads", NavOptionsBuilderKt.navOptions(handler2));
                }
                return Unit.INSTANCE;
        }
    }
}
