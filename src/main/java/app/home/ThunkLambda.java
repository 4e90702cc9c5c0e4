/*
 * Each branch casts $target to the type its kind expects, so whoever creates the thunk must pair
 * them; a mismatch throws ClassCastException when invoked. Results come back boxed as Boolean,
 * Integer or Float, or as a SerialDescriptor or Unit.
 */
package app.home;

import java.util.List;

import app.catalog.CatalogViewModel;
import app.download2.DownloadEntry;
import app.nav.CallbackAction;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableFloatState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.StructureKind;

/**
 * Zero-argument thunk; kind selects which of seven computations runs on the captured target.
 */
public final class ThunkLambda implements Function0 {
    public final int kind;
    public final Object $target;

    public ThunkLambda(int kind, Object target) {
        this.kind = kind;
        this.$target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Example: index 0 at offset 24 gives false, while offset 25, or index 1 at any
                // offset, gives true.
                LazyListState listState = (LazyListState) this.$target;
                // True once the list is scrolled past its first item or more than 24 px into it.
                return Boolean.valueOf(listState.getFirstVisibleItemIndex() > 0 || listState.getFirstVisibleItemScrollOffset() > 24);
            case 1:
                return Integer.valueOf(((List) this.$target).size());
            case 2:
                SerialDescriptor descriptor = (SerialDescriptor) this.$target;
                return Integer.valueOf(descriptor.hashCode());
            case 3:
                // Builds a descriptor named kotlin.Unit of object kind with no type parameters,
                // and hands the captured serializer to a CallbackAction used as the builder block.
                return SerialDescriptorsKt.buildSerialDescriptor("kotlin.Unit", StructureKind.OBJECT.INSTANCE, new SerialDescriptor[0], (Function1) new CallbackAction(2, (KSerializer) this.$target));
            case 4:
                ((CatalogViewModel) this.$target).selectGenre(null);
                return Unit.INSTANCE;
            case 5:
                MutableFloatState fractionState = (MutableFloatState) this.$target;
                // Clamps the stored fraction into 0.02..1: 0 becomes 0.02, 0.5 stays, and 1.3
                // becomes 1.
                return Float.valueOf(RangesKt.coerceIn(fractionState.getFloatValue(), 0.02f, 1.0f));
            // Example: a progress of 45 gives 0.45, 130 gives 1, and a negative value gives 0.
            default:
                // Download progress as a fraction between 0 and 1.
                return Float.valueOf(RangesKt.coerceIn(((DownloadEntry) this.$target).getProgressPct() / 100.0f, 0.0f, 1.0f));
        }
    }
}
