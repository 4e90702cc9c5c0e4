/*
 * Builds an OkHttp client on each invoke, picked by mode: 0 adds session auth to a fresh builder,
 * and other modes derive short-timeout clients from the ApiClient's defaultClient.
 */
package app.remote;

import app.auth.AuthInterceptor;
import app.auth.TokenRefreshAuthenticator;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.functions.Function0;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public final class HttpClientProvider implements Function0 {
    public final /* synthetic */ int mode;
    public final /* synthetic */ ApiClient repository;

    public HttpClientProvider(ApiClient apiClient, int clientMode) {
        this.mode = clientMode;
        this.repository = apiClient;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Starting from an empty builder inherits nothing from defaultClient; the
                // authenticator, which OkHttp calls on 401 responses, and the interceptor, which
                // sees each request, share one sessionStore.
                OkHttpClient.Builder apiBuilder = new OkHttpClient.Builder();
                TimeUnit apiSeconds = TimeUnit.SECONDS;
                apiBuilder.connectTimeout(20L, apiSeconds);
                apiBuilder.readTimeout(45L, apiSeconds);
                ApiClient apiClient = this.repository;
                apiBuilder.authenticator(new TokenRefreshAuthenticator(apiClient.sessionStore));
                apiBuilder.addInterceptor(new AuthInterceptor(apiClient.sessionStore));
                return apiBuilder.build();
            case 1:
                OkHttpClient.Builder bootstrapBuilder = this.repository.defaultClient().newBuilder();
                TimeUnit bootstrapSeconds = TimeUnit.SECONDS;
                bootstrapBuilder.connectTimeout(4L, bootstrapSeconds);
                bootstrapBuilder.readTimeout(6L, bootstrapSeconds);
                // Its own pool, holding at most 5 idle connections for 8 seconds each, replaces
                // the pool newBuilder would otherwise share with defaultClient.
                bootstrapBuilder.connectionPool(new ConnectionPool(5, 8L, bootstrapSeconds));
                return bootstrapBuilder.build();
            // Any mode but 0 or 1 lands here; only the 3-second connect timeout differs from mode
            // 1.
            default:
                OkHttpClient.Builder localBuilder = this.repository.defaultClient().newBuilder();
                TimeUnit localSeconds = TimeUnit.SECONDS;
                localBuilder.connectTimeout(3L, localSeconds);
                localBuilder.readTimeout(6L, localSeconds);
                localBuilder.connectionPool(new ConnectionPool(5, 8L, localSeconds));
                return localBuilder.build();
        }
    }
}
