/*
 * Captures the arguments of one of five composable calls and repeats that call on invoke. kind
 * chooses the call, and the three Object fields are cast to that call's parameter types. The
 * five-argument constructor takes kind last. The four-argument one fixes kind 4 and stores its
 * Function0 in payload and its Modifier in onAction.
 */
package app.nav;

import in.telravo.app.data.model.AnnouncementItem;
import in.telravo.app.data.model.CatalogItem;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import androidx.compose.ui.Modifier;

import app.ui.Button;
import app.ui.UiUtils;
import app.ui.buttons.ButtonsKt;

import app.catalog.CatalogViewModel;

import app.download.DownloadHelper;

import ui.detail.AccountScreens;

public final class ScreenLambda implements Function2 {
    /**
     * 0 is CategoryTabRow, 1 AnnouncementCard, 2 catalogScreen, 3 CatalogItemButton, and any other
     * value PrimaryButton.
     */
    public final int kind;
    public final int changedFlags;
    public final Object payload;
    /**
     * The type depends on kind: a String for kinds 0, 2 and 4, and a Function0 for kinds 1 and 3.
     */
    public final Object label;
    /**
     * A Function1 for kinds 0 and 2, a Function0 for kind 1, and a Modifier for kind 3 and the
     * default.
     */
    public final Object onAction;

    /**
     * Nothing checks that the fields suit kind. A wrong type fails with ClassCastException when
     * invoke runs.
     */
    public ScreenLambda(Object payload, Object label, Object onAction, int changedFlags, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.label = label;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
    }

    @Override // Function2
    public final Object invoke(Object composerObj, Object changedObj) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        switch (this.kind) {
            case 0:
                // Every branch passes changedFlags with bit 0 set through RecomposeScopeImplKt.updateChangedFlags.
                int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                UiUtils.CategoryTabRow((List) this.payload, (String) this.label, (Function1) this.onAction, composer, flags);
                return Unit.INSTANCE;
            case 1:
                int flags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AccountScreens.AnnouncementCard((AnnouncementItem) this.payload, (Function0) this.label, (Function0) this.onAction, composer, flags2);
                return Unit.INSTANCE;
            case 2:
                int flags3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                DownloadHelper.catalogScreen((CatalogViewModel) this.payload, (String) this.label, (Function1) this.onAction, composer, flags3);
                return Unit.INSTANCE;
            case 3:
                int flags4 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                Button.CatalogItemButton((CatalogItem) this.payload, (Function0) this.label, (Modifier) this.onAction, composer, flags4);
                return Unit.INSTANCE;
            default:
                int flags5 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // PrimaryButton takes one more trailing argument, passed as 0.
                ButtonsKt.PrimaryButton((String) this.label, (Function0) this.payload, (Modifier) this.onAction, composer, flags5, 0);
                return Unit.INSTANCE;
        }
    }

    public ScreenLambda(String label, Function0 function0, Modifier modifier, int changedFlags) {
        this.kind = 4;
        this.label = label;
        this.payload = function0;
        this.onAction = modifier;
        this.changedFlags = changedFlags;
    }
}
