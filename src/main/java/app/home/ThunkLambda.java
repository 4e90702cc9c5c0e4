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
 * Zero-argument thunk; classId selects which of seven computations runs on the captured target.
 */
public final class ThunkLambda implements Function0 {
    public final int classId;
    public final Object $this_withSlideIn;

    public ThunkLambda(int classId, Object target) {
        this.classId = classId;
        this.$this_withSlideIn = target;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                LazyListState this_withSlideIn2 = (LazyListState) this.$this_withSlideIn;
                // True once the list is scrolled past its first item or more than 24 px into it.
                return Boolean.valueOf(this_withSlideIn2.getFirstVisibleItemIndex() > 0 || this_withSlideIn2.getFirstVisibleItemScrollOffset() > 24);
            case 1:
                return Integer.valueOf(((List) this.$this_withSlideIn).size());
            case 2:
                SerialDescriptor serializerContext = (SerialDescriptor) this.$this_withSlideIn;
                return Integer.valueOf(serializerContext.hashCode());
            case 3:
                return SerialDescriptorsKt.buildSerialDescriptor("kotlin.Unit", StructureKind.OBJECT.INSTANCE, new SerialDescriptor[0], (Function1) new CallbackAction(2, (KSerializer) this.$this_withSlideIn));
            case 4:
                ((CatalogViewModel) this.$this_withSlideIn).selectGenre(null);
                return Unit.INSTANCE;
            case 5:
                MutableFloatState this_withSlideIn3 = (MutableFloatState) this.$this_withSlideIn;
                return Float.valueOf(RangesKt.coerceIn(this_withSlideIn3.getFloatValue(), 0.02f, 1.0f));
            // For example, progressPct 45 gives 45 / 100.0f = 0.45.
            default:
                // Download progress as a fraction between 0 and 1.
                return Float.valueOf(RangesKt.coerceIn(((DownloadEntry) this.$this_withSlideIn).getProgressPct() / 100.0f, 0.0f, 1.0f));
        }
    }
}
