/*
 * Navigator registered as "dialog" that creates DialogDestinationImpl destinations and forwards
 * work to its navigator state. navigate passes each entry, in list order, to state.f. popBackStack
 * calls state.e first, then scans the state's current entry list and calls state.b for each entry
 * positioned after popUpTo.
 */
package app.navigation.screens;

import H2.l_2;

import V.a_2;

import e3.U_2;

import app.nav2.H;
import app.nav2.NavBackStackEntry;
import app.nav2.NavDestination;
import app.nav2.NavOptions;
import app.nav2.Navigator;

import java.util.Iterator;
import java.util.List;

@H("dialog")
public final class DialogNavigator extends Navigator {

    @Override
    public NavDestination createDestination() {
        final a_2 content = DialogScreenSingletons.dialogContent;
        return new DialogDestinationImpl(this);
    }

    @Override
    public void navigate(List entries, NavOptions navOptions) {
        Iterator it = entries.iterator();

        while (it.hasNext()) {
            getState().f((NavBackStackEntry) it.next());
        }

    }

    @Override
    public void popBackStack(NavBackStackEntry popUpTo, boolean savedState) {
        // state.e runs before the scan, so the scan reads the list as it stands after that call.
        getState().e(popUpTo, savedState);
        int index = 0;
        Iterator it = ((Iterable) ((U_2) getState().f.e).getValue()).iterator();
        // popIndex comes from l_2.u0 over the same list, and entries whose running index exceeds
        // it go to state.b. For example, popIndex 2 in a five-entry list means indices 3 and 4 are
        // passed.
        int popIndex = l_2.u0((Iterable) ((U_2) getState().f.e).getValue(), popUpTo);
        // Every entry above the popped one is treated as finished
        while (it.hasNext()) {
            Object element = it.next();

            NavBackStackEntry backStackEntry = (NavBackStackEntry) element;
            if (index > popIndex) {
                getState().b(backStackEntry);
            }
            index++;
        }
    }

}
