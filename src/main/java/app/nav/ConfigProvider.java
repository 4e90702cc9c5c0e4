package app.nav;

import java.util.concurrent.TimeUnit;

import androidx.compose.runtime.ProvidableCompositionLocal;

import okhttp3.OkHttpClient;

import p3.B_2;
import p3.y_2;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import locals.AppLocals;

/**
 * kind picks the value supplied. Kind 0 yields Unit, kind 1 always yields Boolean.FALSE, and kinds
 * 4 and above return shared static instances.
 */
public final class ConfigProvider implements Function0 {
    public final int kind;

    public ConfigProvider(int kind) {
        this.kind = kind;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                ProvidableCompositionLocal local = AppLocals.LocalSelected;
                return Boolean.FALSE;
            case 2:
                OkHttpClient.Builder callBuilder = new OkHttpClient.Builder();
                TimeUnit unit = TimeUnit.SECONDS;
                // Timeouts are 15 s and 20 s here, and 10 s and 15 s for kind 3. Each call builds
                // a new OkHttpClient, so callers must cache the result to share one.
                callBuilder.connectTimeout(15L, unit);
                callBuilder.readTimeout(20L, unit);
                return callBuilder.build();
            case 3:
                OkHttpClient.Builder callBuilder2 = new OkHttpClient.Builder();
                TimeUnit unit2 = TimeUnit.SECONDS;
                callBuilder2.connectTimeout(10L, unit2);
                callBuilder2.readTimeout(15L, unit2);
                return callBuilder2.build();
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
