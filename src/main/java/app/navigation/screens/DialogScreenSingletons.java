/*
 * Holds one a_2 that wraps DialogComposables.content, created once when the class loads.
 */
package app.navigation.screens;

import V.a_2;

public abstract class DialogScreenSingletons {
    public static final a_2 dialogContent = new a_2(-1092249270, DialogComposables.content, false);
}
