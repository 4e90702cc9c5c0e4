/*
 * A Function3 that Compose calls as the content of the bottom bar's RowScope, once per composition
 * with the route given at construction. Each call creates one NavActionHandler shared by every
 * item. For each destination it gives an ItemInvoker the handler, the list and the item's index.
 */
package app.nav;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.NavigationBarItemDefaults;
import androidx.compose.material3.NavigationBarKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavController;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import app.home.ItemInvoker;

/**
 * The bottom bar's row: one NavigationBarItem per destination, selected when its route is the
 * current one. A click navigates through a kind 0 NavActionHandler, the icon is a destination
 * AppContentLambda (badge on "downloads") and the label a kind 0 ItemsLambda.
 */
public final class NavItemsLambda implements Function3 {
    public final int kind;
    /**
     * invoke casts every entry to NavDestination, so the list must hold only those.
     */
    public final List items;
    public final String currentRoute;
    public final NavController navController;

    public NavItemsLambda(List items, String currentRoute, NavController navController, int kind) {
        this.kind = kind;
        this.items = items;
        this.currentRoute = currentRoute;
        this.navController = navController;
    }

    @Override // Function3
    public final Object invoke(Object scopeObj, Object composerObj, Object changedObj) {
        RowScope scope = (RowScope) scopeObj;
        Composer composer = (Composer) composerObj;
        NavActionHandler onSelect = new NavActionHandler(this.navController, 0);
        for (int i = 0; i < this.items.size(); i++) {
            NavDestination destination = (NavDestination) this.items.get(i);
            // Matching uses equals on the destination's route, so a null currentRoute selects no
            // item.
            boolean selected = destination.route.equals(this.currentRoute);
            // The arguments are the selection state, the click invoker, the icon lambda, the
            // enabled flag (true), the label lambda, alwaysShowLabel (true) and the default item
            // colours.
            NavigationBarKt.NavigationBarItem(scope, selected, new ItemInvoker(onSelect, this.items, i, 0),
                    (Function2) ComposableLambdaKt.composableLambda(composer, -1360427542, true, new AppContentLambda(3, destination, selected)),
                    Modifier.Companion, true,
                    (Function2) ComposableLambdaKt.composableLambda(composer, 1525291617, true, new ItemsLambda(destination, 0)),
                    true, NavigationBarItemDefaults.INSTANCE.colors(composer, 6), null, composer, 0, 0);
        }
        return Unit.INSTANCE;
    }
}
