/*
 * Navigator registered as "navigation" that builds a new NavigationDestination on every call.
 * createDestination and g_3 each return a fresh, equivalent object.
 */
package app.navigation.screens;

import app.nav2.H;
import app.nav2.NavDestination;
import app.nav2.NavigatorProvider;
import app.nav2.x_2;
import app.nav2.z_2;

@H("navigation")
public final class NavigationNavigator extends z_2 {

    @Override
    public NavDestination createDestination() {
        return new NavigationDestination(this);
    }

    @Override
    public x_2 g_3() {
        return new NavigationDestination(this);
    }

    /**
     * The provider is passed straight to the z_2 superclass.
     */
    public NavigationNavigator(NavigatorProvider provider) {
        super(provider);
    }
}
