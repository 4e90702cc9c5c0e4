/*
 * Builds a navigation destination owned by a DialogNavigator. It carries fixed dialog properties
 * and the shared dialog content held in DialogScreenSingletons.
 */
package app.navigation.screens;

import R0.DialogProperties;
import R0.SecureFlagPolicy;

import V.a_2;

import app.nav2.NavDestination;
import app.nav2.d_2;

public final class DialogDestinationImpl extends NavDestination implements d_2 {

   public  final DialogProperties dialogOptions;
    public final a_2 dialogContent;

    public DialogDestinationImpl(DialogNavigator dialogNavigator) {
        super(dialogNavigator);
        final a_2 content = DialogScreenSingletons.dialogContent;
        // Every instance gets the same options: all four boolean flags true and
        // SecureFlagPolicy.Inherit.
        this.dialogOptions = new DialogProperties(true, true, SecureFlagPolicy.Inherit, true, true);
        this.dialogContent = content;
    }


}
