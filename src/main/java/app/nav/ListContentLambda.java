package app.nav;

import java.util.List;

import L.f1_2;

import theme.AppColors;

import S2.Function2;

import G2.Unit;

import app.nav2.A_2;

/**
 * Draws the navigation list only when visible is true.
 */
public final class ListContentLambda implements Function2 {
    public final boolean visible;
    public final List items;
    public final String currentRoute;
    public final A_2 navController;

    public ListContentLambda(boolean visible, List items, String currentRoute, A_2 navController) {
        this.visible = visible;
        this.items = items;
        this.currentRoute = currentRoute;
        this.navController = navController;
    }

    @Override // S2.Function2
    public final Object invoke(Object obj, Object obj2) {
        N.o_2 composer = (N.o_2) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
            composer.Q();
        } else if (this.visible) {
            // The items, current route and controller are handed unchanged to a kind 0
            // NavItemsLambda.
            NavItemsLambda content = new NavItemsLambda(this.items, this.currentRoute, this.navController, 0);
            f1_2.a(null, AppColors.containerColor, 0L, 0, null, V.f_2.b(composer, 1957542898, content), composer, 199680);
        }
        return Unit.INSTANCE;
    }
}
