package app.home;

import in.telravo.app.data.model.CatalogItem;

/**
 * Hands the captured CatalogItem to the callback; all three classId branches do the same thing.
 * $rowTitle holds the item itself.
 */
public final class ItemAction implements S2.a_2 {
    public final int classId;
    public final S2.c_2 $onItemSelected;
    public final CatalogItem $rowTitle;

    public ItemAction(S2.c_2 onItemSelected, CatalogItem catalogItem, int classId) {
        this.classId = classId;
        this.$onItemSelected = onItemSelected;
        this.$rowTitle = catalogItem;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.$onItemSelected.invoke(this.$rowTitle);
                return G2.w_2.a;
            case 1:
                this.$onItemSelected.invoke(this.$rowTitle);
                return G2.w_2.a;
            default:
                this.$onItemSelected.invoke(this.$rowTitle);
                return G2.w_2.a;
        }
    }
}
