/*
 * Returns a value chosen by kind on each invoke. Kind 0 gives Unit.INSTANCE and kind 1 gives
 * Boolean.FALSE. Kinds 2 and 3 build a fresh s3.v_2 from a newly set up s3.u_2. Kinds 4 to 7
 * return the static b field of a p3 class, and any other kind falls back to p3.g_2.b.
 */
package app.nav;

import java.util.concurrent.TimeUnit;

import N.U0_2;

import p3.B_2;
import p3.y_2;

import S2.Function0;

import G2.Unit;

import locals.AppLocals;

public final class ConfigProvider implements Function0 {
    public final int kind;

    public ConfigProvider(int kind) {
        this.kind = kind;
    }

    @Override // S2.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                U0_2 local = AppLocals.LocalIsTablet;
                return Boolean.FALSE;
            case 2:
                s3.u_2 callBuilder = new s3.u_2();
                TimeUnit unit = TimeUnit.SECONDS;
                callBuilder.b(15L, unit);
                callBuilder.g(20L, unit);
                return new s3.v_2(callBuilder);
            case 3:
                // Same steps as kind 2, but with 10 and 15 seconds instead of 15 and 20.
                s3.u_2 callBuilder2 = new s3.u_2();
                TimeUnit unit2 = TimeUnit.SECONDS;
                callBuilder2.b(10L, unit2);
                callBuilder2.g(15L, unit2);
                return new s3.v_2(callBuilder2);
            case 4:
                return B_2.b;
            case 5:
                return p3.u_2.b;
            case 6:
                return p3.r_2.b;
            case 7:
                return y_2.b;
            default:
                return p3.g_2.b;
        }
    }
}
