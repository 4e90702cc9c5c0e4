/*
 * Zero-argument callback that forwards a stored CatalogItem to a one-argument handler and returns
 * Unit.
 */
package app.home;

import in.telravo.app.data.model.CatalogItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Hands the captured CatalogItem to the callback; all three kind branches do the same thing.
 */
public final class ItemAction implements Function0 {
    /**
     * kind has no effect on behaviour: any value, including values other than 0 and 1, takes a
     * branch that makes the same call.
     */
    public final int kind;
    public final Function1 $onItemSelected;
    public final CatalogItem $item;

    public ItemAction(Function1 onItemSelected, CatalogItem catalogItem, int kind) {
        this.kind = kind;
        this.$onItemSelected = onItemSelected;
        this.$item = catalogItem;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The handler's own return value is dropped, and a null handler throws
                // NullPointerException here.
                this.$onItemSelected.invoke(this.$item);
                return Unit.INSTANCE;
            case 1:
                this.$onItemSelected.invoke(this.$item);
                return Unit.INSTANCE;
            default:
                this.$onItemSelected.invoke(this.$item);
                return Unit.INSTANCE;
        }
    }
}
