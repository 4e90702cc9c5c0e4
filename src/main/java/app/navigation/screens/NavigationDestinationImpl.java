/*
 * Navigation destination that pairs a NavigatorBase with fixed composable content. It exposes four
 * replaceable Function1 handlers, each null until assigned.
 */
package app.navigation.screens;

import V.a_2;

import S2.Function1;

import app.nav2.NavDestination;

public final class NavigationDestinationImpl extends NavDestination {
    public final a_2 content;
    public Function1 onStartHandler;
    public Function1 onStopHandler;

    public Function1 onBackHandler;
    public Function1 onResultHandler;

    public NavigationDestinationImpl(NavigatorBase navigator, a_2 content) {
        super(navigator);
        this.content = content;
    }
}
