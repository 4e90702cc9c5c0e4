/*
 * Keeps a snapshot list of dialog back-stack entries in step with one entry's lifecycle events.
 * The entry is added when it starts, or on any event when retainOnStart is set, and it is removed
 * when it stops.
 */
package app.navigation.screens;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import androidx.navigation.NavBackStackEntry;

public final class DialogLifecycleObserver implements LifecycleEventObserver {

    public final SnapshotStateList backStack;
    public final boolean retainOnStart;
    public final NavBackStackEntry dialogEntry;

    public DialogLifecycleObserver(SnapshotStateList backStack, NavBackStackEntry dialogEntry, boolean retainOnStart) {
        this.backStack = backStack;
        this.retainOnStart = retainOnStart;
        this.dialogEntry = dialogEntry;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner,
                               Lifecycle.Event event) {

        NavBackStackEntry dialogEntry = this.dialogEntry;
        boolean retainOnStart = this.retainOnStart;
        SnapshotStateList backStack = this.backStack;
        Object obj = event;
        // With retainOnStart, any event re-adds the entry if it is missing. The contains check
        // means this entry never appears twice in the list.
        if (retainOnStart && !backStack.contains(dialogEntry)) {
            backStack.add( dialogEntry);
        }

        if (obj == Lifecycle.Event.ON_START && !backStack.contains(dialogEntry)) {
            backStack.add(dialogEntry);
        }

        // ON_STOP still removes the entry when retainOnStart is set, because this check runs after
        // the re-add above.
        if (obj == Lifecycle.Event.ON_STOP) {
            backStack.remove(dialogEntry);
        }
    }
}
