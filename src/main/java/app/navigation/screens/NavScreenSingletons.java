/*
 * Holds one a_2 that wraps NavGraphComposables.content, created once when the class loads.
 */
package app.navigation.screens;

import V.a_2;

public abstract class NavScreenSingletons {
    public static final a_2 navGraphContent = new a_2(127448943, NavGraphComposables.content, false);
}
