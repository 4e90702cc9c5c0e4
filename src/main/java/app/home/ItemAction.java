package app.home;

import in.telravo.app.data.model.CatalogItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Hands the captured CatalogItem to the callback; all three classId branches do the same thing.
 * $rowTitle holds the item itself.
 */
public final class ItemAction implements Function0 {
    public final int classId;
    public final Function1 $onItemSelected;
    public final CatalogItem $rowTitle;

    public ItemAction(Function1 onItemSelected, CatalogItem catalogItem, int classId) {
        this.classId = classId;
        this.$onItemSelected = onItemSelected;
        this.$rowTitle = catalogItem;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.$onItemSelected.invoke(this.$rowTitle);
                return Unit.INSTANCE;
            case 1:
                this.$onItemSelected.invoke(this.$rowTitle);
                return Unit.INSTANCE;
            default:
                this.$onItemSelected.invoke(this.$rowTitle);
                return Unit.INSTANCE;
        }
    }
}
