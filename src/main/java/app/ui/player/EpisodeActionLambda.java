/*
 * Recomposition callback for five composables. invoke casts the untyped episode and payload fields
 * according to kind and re-calls the matching composable with enabled, onAction, the composer and
 * refreshed change flags. Kinds 1, 3 and 4 come from dedicated constructors, while kinds 0 and 2
 * need the general constructor with an explicit kind.
 */
package app.ui.player;

import in.telravo.app.data.model.EpisodeDto;
import app.remote.ApiClient;
import app.ui.components.PlayerComponentsKt;
import ui.detail.DetailScreens;
import ui.detail.AccountScreens;
import icons.SearchScreen;
import app.store.SettingsStore;

public final class EpisodeActionLambda implements kotlin.jvm.functions.Function2 {

    /**
     * Values 0 to 3 select a branch; any other value, including 4, reaches EpisodeRow.
     */
    public final int kind;
    /**
     * Holds an ImageVector for kind 0, an ApiClient for kinds 1 and 2, a Modifier for kind 3 and
     * an EpisodeDto otherwise.
     */
    public final Object episode;
    /**
     * Holds a String for kinds 0 and 3, a Function1 for kind 1, a SettingsStore for kind 2 and a
     * Function0 otherwise.
     */
    public final Object payload;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 onAction;
    /**
     * Stored as passed; invoke ORs in 1 on each call, so flags 6 becomes 7 and flags 7 stays 7.
     */
    public final int flags;

    public EpisodeActionLambda(EpisodeDto episode, boolean enabled, kotlin.jvm.functions.Function0 onAction, kotlin.jvm.functions.Function0 payload, int flags) {
        this.kind = 4;
        this.episode = episode;
        this.enabled = enabled;
        this.onAction = onAction;
        this.payload = payload;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        switch (this.kind) {
            case 0:
                // Every branch ORs 1 into flags before passing it through runtime.RecomposeScopeImplKt.updateChangedFlags, then recomposes
                // with the same captured arguments.
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Argument order differs per callee: enabled is fourth for SeekButton,
                // SearchScreen and NotificationsScreen but second for LabeledItem and EpisodeRow,
                // and onAction moves as well, so each call must keep its own order.
                PlayerComponentsKt.SeekButton((androidx.compose.ui.graphics.vector.ImageVector) this.episode, (String) this.payload, this.onAction, this.enabled, composer, changed);
                return kotlin.Unit.INSTANCE;
            case 1:
                int changed2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                SearchScreen.screen((ApiClient) this.episode, this.onAction, (kotlin.jvm.functions.Function1) this.payload, this.enabled, composer, changed2);
                return kotlin.Unit.INSTANCE;
            case 2:
                int changed3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                DetailScreens.NotificationsScreen((ApiClient) this.episode, (SettingsStore) this.payload, this.onAction, this.enabled, composer, changed3);
                return kotlin.Unit.INSTANCE;
            case 3:
                int changed4 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                AccountScreens.LabeledItem((String) this.payload, this.enabled, this.onAction, (androidx.compose.ui.Modifier) this.episode, composer, changed4);
                return kotlin.Unit.INSTANCE;
            default:
                int changed5 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                DetailScreens.EpisodeRow((EpisodeDto) this.episode, this.enabled, this.onAction, (kotlin.jvm.functions.Function0) this.payload, composer, changed5);
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * General constructor: kind 0 reaches SeekButton and kind 2 reaches NotificationsScreen, and
     * episode and payload must already have the types that branch casts to.
     */
    public EpisodeActionLambda(Object episode, Object payload, kotlin.jvm.functions.Function0 onAction, boolean enabled, int flags, int kind) {
        this.kind = kind;
        this.episode = episode;
        this.payload = payload;
        this.onAction = onAction;
        this.enabled = enabled;
        this.flags = flags;
    }

    public EpisodeActionLambda(String label, boolean enabled, kotlin.jvm.functions.Function0 onAction, androidx.compose.ui.Modifier modifier, int flags) {
        this.kind = 3;
        this.payload = label;
        this.enabled = enabled;
        this.onAction = onAction;
        this.episode = modifier;
        this.flags = flags;
    }

    public EpisodeActionLambda(ApiClient apiClient, kotlin.jvm.functions.Function0 onAction, kotlin.jvm.functions.Function1 payload, boolean enabled, int flags) {
        this.kind = 1;
        this.episode = apiClient;
        this.onAction = onAction;
        this.payload = payload;
        this.enabled = enabled;
        this.flags = flags;
    }
}
