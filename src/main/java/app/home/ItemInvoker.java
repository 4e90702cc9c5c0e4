package app.home;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Passes the entry at $index in $tabs$inlined to the callback; both classId branches behave the
 * same.
 */
public final class ItemInvoker implements Function0 {
    public final int classId;
    public final Function1 $onItemSelected;
    public final List $tabs$inlined;
    public final int $index;

    public ItemInvoker(Function1 onItemSelected, List tabs, int index, int classId) {
        this.classId = classId;
        this.$onItemSelected = onItemSelected;
        this.$tabs$inlined = tabs;
        this.$index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // The list is read at call time, so later changes are seen; an index past the end
                // throws.
                Object item$inlined = this.$tabs$inlined.get(this.$index);
                this.$onItemSelected.invoke(item$inlined);
                return Unit.INSTANCE;
            default:
                Object tab$inlined = this.$tabs$inlined.get(this.$index);
                this.$onItemSelected.invoke(tab$inlined);
                return Unit.INSTANCE;
        }
    }
}
