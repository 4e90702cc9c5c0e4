package app.home;

import java.util.List;

import app.catalog.CatalogViewModel;
import app.download2.DownloadEntry;
import app.nav.CallbackAction;

/**
 * Zero-argument thunk; classId selects which of seven computations runs on the captured target.
 */
public final class ThunkLambda implements S2.a_2 {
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
                x.w_2 this_withSlideIn2 = (x.w_2) this.$this_withSlideIn;
                // True when g() is positive or h() is above 24.
                return Boolean.valueOf(this_withSlideIn2.g() > 0 || this_withSlideIn2.h() > 24);
            case 1:
                return Integer.valueOf(((List) this.$this_withSlideIn).size());
            case 2:
                m3.f_2 serializerContext = (m3.f_2) this.$this_withSlideIn;
                return app.schema.M_2.d(serializerContext, serializerContext.j);
            case 3:
                return d3.v_2.v("kotlin.Unit", m3.h_2.e, new m3.e_2[0], new CallbackAction(2, (app.schema.L_2) this.$this_withSlideIn));
            case 4:
                ((CatalogViewModel) this.$this_withSlideIn).selectGenre(null);
                return G2.w_2.a;
            case 5:
                N.b0_2 this_withSlideIn3 = (N.b0_2) this.$this_withSlideIn;
                return Float.valueOf(H2.B_2.q(this_withSlideIn3.g(), 0.02f, 1.0f));
            // For example, progressPct 45 gives 45 / 100.0f = 0.45.
            default:
                // Download progress as a fraction between 0 and 1.
                return Float.valueOf(H2.B_2.q(((DownloadEntry) this.$this_withSlideIn).progressPct / 100.0f, 0.0f, 1.0f));
        }
    }
}
