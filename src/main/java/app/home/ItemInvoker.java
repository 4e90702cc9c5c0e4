/*
 * Zero-argument callback that looks up one list entry by position and hands it to a one-argument
 * handler.
 */
package app.home;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Passes the entry at $index in $entries to the callback; both kind branches behave the
 * same.
 */
public final class ItemInvoker implements Function0 {
    public final int kind;
    public final Function1 $onItemSelected;
    public final List $entries;
    public final int $index;

    public ItemInvoker(Function1 onItemSelected, List tabs, int index, int kind) {
        this.kind = kind;
        this.$onItemSelected = onItemSelected;
        this.$entries = tabs;
        this.$index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The lookup happens at call time, so later changes to the stored list are seen.
                // For entries [a, b, c] and index 1 the handler gets b, and an index past the end
                // throws IndexOutOfBoundsException.
                Object item = this.$entries.get(this.$index);
                this.$onItemSelected.invoke(item);
                return Unit.INSTANCE;
            default:
                Object tab = this.$entries.get(this.$index);
                this.$onItemSelected.invoke(tab);
                return Unit.INSTANCE;
        }
    }
}
