package app.ui.player;

import app.compat.IconCache;
import app.ui.icons.AppIcons;
import theme.AppColors;
import app.ui2.AuthMode;

/**
 * One class serves two content lambdas chosen by kind. Kind 0 draws the lock icon. Any other kind
 * draws one text line, and only in REGISTER mode. state is cast to Boolean for kind 0 and to
 * AuthMode otherwise, so a holder of the wrong type for its kind fails with a ClassCastException.
 */
public final class ControlLockContent implements S2.e_2 {
    public final int kind;
    public final N.Y_2 state;

    public ControlLockContent(N.Y_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        j0.e_2 lockIcon;
        switch (this.kind) {
            case 0:
                N.o_2 composer = (N.o_2) obj;
                // Drawing is skipped only when the low two bits of the flags equal 2 and
                // composer.D() returns true. In that case composer.Q() runs instead.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.D()) {
                    if (((Boolean) this.state.getValue()).booleanValue()) {
                        lockIcon = IconCache.lockIcon();
                    } else {
                        // The open-lock vector is built on the first draw that finds
                        // AppIcons.lockOpenIcon null. Later draws reuse the stored vector.
                        lockIcon = AppIcons.lockOpenIcon;
                        if (lockIcon == null) {
                            j0.d_2 imageVectorBuilder = new j0.d_2("Filled.LockOpen", false);
                            f0.M_2 solidColor = new f0.M_2(f0.r_2.b);
                            N.S0_2 pathBuilder = new N.S0_2(1);
                            pathBuilder.l(12.0f, 17.0f);
                            pathBuilder.g(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                            pathBuilder.n(-0.9f, -2.0f, -2.0f, -2.0f);
                            pathBuilder.n(-2.0f, 0.9f, -2.0f, 2.0f);
                            pathBuilder.n(0.9f, 2.0f, 2.0f, 2.0f);
                            pathBuilder.e();
                            pathBuilder.l(18.0f, 8.0f);
                            pathBuilder.i(-1.0f);
                            pathBuilder.j(17.0f, 6.0f);
                            pathBuilder.g(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f);
                            pathBuilder.m(7.0f, 3.24f, 7.0f, 6.0f);
                            pathBuilder.i(1.9f);
                            pathBuilder.g(0.0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f);
                            pathBuilder.g(1.71f, 0.0f, 3.1f, 1.39f, 3.1f, 3.1f);
                            pathBuilder.q(2.0f);
                            pathBuilder.j(6.0f, 8.0f);
                            pathBuilder.g(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                            pathBuilder.q(10.0f);
                            pathBuilder.g(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                            pathBuilder.i(12.0f);
                            pathBuilder.g(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                            pathBuilder.j(20.0f, 10.0f);
                            pathBuilder.g(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                            pathBuilder.e();
                            pathBuilder.l(18.0f, 20.0f);
                            pathBuilder.j(6.0f, 20.0f);
                            pathBuilder.j(6.0f, 10.0f);
                            pathBuilder.i(12.0f);
                            pathBuilder.q(10.0f);
                            pathBuilder.e();
                            j0.d_2.a(imageVectorBuilder, pathBuilder.e, solidColor);
                            lockIcon = imageVectorBuilder.b();
                            AppIcons.lockOpenIcon = lockIcon;
                        }
                    }
                    // The same Boolean picks both the icon and the tint: accent when true, muted
                    // when false.
                    L.f0_2.a(lockIcon, "\u0642\u0641\u0644 \u06a9\u0646\u062a\u0631\u0644\u200c\u0647\u0627", null, ((Boolean) this.state.getValue()).booleanValue() ? AppColors.accent : AppColors.muted, composer, 48, 4);
                } else {
                    composer.Q();
                }
                return G2.w_2.a;
            default:
                N.o_2 composer2 = (N.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.D()) {
                    // Any AuthMode other than REGISTER draws nothing, and Q() is not called in
                    // that case either.
                    if (((AuthMode) this.state.getValue()) == AuthMode.REGISTER) {
                        L.d3_2.b("\u062d\u062f\u0627\u0642\u0644 \u06f6 \u06a9\u0627\u0631\u0627\u06a9\u062a\u0631", null, AppColors.error, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 390, 0, 131066);
                    }
                } else {
                    composer2.Q();
                }
                return G2.w_2.a;
        }
    }
}
