/*
 * Composable body for a navigation bar. After the skip check, it draws Material3.NavigationBar
 * with AppColors.containerColor only when visible. The bar is filled with a NavItemsLambda built
 * from items, currentRoute, navController and 0.
 */
package app.nav;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavController;

import app.ui.Material3;

import theme.AppColors;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.Unit;


public final class ListContentLambda implements Function2 {
    public final boolean visible;
    /**
     * Raw list passed unchanged to NavItemsLambda. Nothing here checks element types or emptiness.
     */
    public final List items;
    public final String currentRoute;
    public final NavController navController;

    public ListContentLambda(boolean visible, List items, String currentRoute, NavController navController) {
        this.visible = visible;
        this.items = items;
        this.currentRoute = currentRoute;
        this.navController = navController;
    }

    @Override // Function2
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else if (this.visible) {
            // The items content is registered under key 1957542898 and cast to Function3 for the
            // bar.
            Material3.NavigationBar(null, AppColors.containerColor, 0L, 0, null, (Function3) ComposableLambdaKt.composableLambda(composer, 1957542898, true, new NavItemsLambda(this.items, this.currentRoute, this.navController, 0)), composer, 199680);
        }
        return Unit.INSTANCE;
    }
}
