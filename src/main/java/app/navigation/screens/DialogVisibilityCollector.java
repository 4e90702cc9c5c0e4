/*
 * Coroutine body that walks the set held in the transitions state. It calls the navigator state's
 * b method for each entry that is neither in the state's e list nor in the retained collection.
 * create copies the three captured values into a fresh instance bound to the new continuation, and
 * invoke runs that instance with Unit. Each launch therefore reads the transitions set as it is at
 * that moment. The loop has no suspension point: it returns Unit as soon as the iterator is
 * exhausted, and at once for an empty set.
 */
package app.navigation.screens;

import G2.ResultKt;
import G2.Unit;

import K2.Continuation;

import M2.SuspendLambda;

import N.MutableState;

import S2.Function2;

import X.w_2;

import app.nav2.NavBackStackEntry;
import app.nav2.Navigator;

import b3.CoroutineScope;

import e3.U_2;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class DialogVisibilityCollector extends SuspendLambda implements Function2 {
    public final MutableState transitions;
    public final DialogNavigator navigator;
    public final w_2 retained;

    public DialogVisibilityCollector(MutableState transitions, DialogNavigator navigator, w_2 retained, Continuation continuation) {
        super(2, continuation);
        this.transitions = transitions;
        this.navigator = navigator;
        this.retained = retained;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new DialogVisibilityCollector(this.transitions, this.navigator, this.retained, continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((DialogVisibilityCollector) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Completes the transition of every entry that is no longer in progress and not kept for disposal
    @Override
    public Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine resumed with a failure, before any entry is touched.
        ResultKt.throwOnFailure(obj);
        Set set = (Set) this.transitions.getValue();
        Navigator navigator = this.navigator;
        w_2 entrySet = this.retained;
        Iterator it = set.iterator();
        while (true) {
            if (!it.hasNext()) {
                return Unit.INSTANCE;
            }
            Object next = it.next();
            NavBackStackEntry navBackStackEntry = (NavBackStackEntry) next;
            // The e list is read fresh for every entry, so each check sees any change made by
            // earlier b calls in this loop.
            if (!((List) ((U_2) navigator.getState().e.e).getValue()).contains(navBackStackEntry)) {
                // Both conditions must hold, so an entry still in the list or present in retained
                // is skipped.
                if (!entrySet.contains(navBackStackEntry)) {
                    navigator.getState().b(navBackStackEntry);
                }
            }
        }
    }
}
