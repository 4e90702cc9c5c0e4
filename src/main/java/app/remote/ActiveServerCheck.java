package app.remote;

import app.network.UrlResolver;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Coroutine body that decides whether the local proxy is used. Every return path stores the answer
 * in repository.cleartextAllowed and copies it into UrlResolver.useLocalProxy.
 */
public final class ActiveServerCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ boolean forceRefresh;
    public final /* synthetic */ ApiClient repository;

    public ActiveServerCheck(ApiClient apiClient, boolean z, Continuation continuation) {
        super(2, continuation);
        this.repository = apiClient;
        this.forceRefresh = z;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ActiveServerCheck(this.repository, this.forceRefresh, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object completion) {
        return ((ActiveServerCheck) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        Boolean cachedAnswer;
        Response probeResponse;
        AtomicReference localAllowed = this.repository.cleartextAllowed;
        Boolean falseResult = Boolean.FALSE;
        ResultKt.throwOnFailure(obj);
        // The probe base is the stored api_base, else the base in use (checkActiveServer reads them),
        // else the built-in one.
        // Trailing slashes are removed so that appending "/v1/active" gives exactly one separator.
        String probeBase = this.repository.probeBase;
        String base = StringsKt.trimEnd(probeBase != null ? probeBase : "https://media-service.example/api", '/');
        // A host that is not local always answers false, and no request is made.
        if (!ApiClient.isLocalHost(base)) {
            localAllowed.set(falseResult);
            UrlResolver.useLocalProxy = false;
            return falseResult;
        }
        long now = System.currentTimeMillis();
        // A cached answer younger than 15 seconds is reused unless a refresh is forced.
        if (!this.forceRefresh && (cachedAnswer = (Boolean) localAllowed.get()) != null) {
            boolean cachedValue = cachedAnswer.booleanValue();
            // Example: 14,999 ms after the last probe the cached value is returned. At 15,000 ms a
            // new probe runs.
            if (now - this.repository.lastRequestMillis < 15000) {
                UrlResolver.useLocalProxy = cachedValue;
                return cachedAnswer;
            }
        }
        // The timestamp is stored before the request. A failed probe therefore also starts a
        // window, and its false answer is reused for 15 seconds.
        this.repository.lastRequestMillis = now;
        try {
            String probeUrl = base + "/v1/active";
            OkHttpClient client = this.repository.bootstrapClient.getValue();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(probeUrl);
            requestBuilder.get();
            probeResponse = client.newCall(requestBuilder.build()).execute();
        } catch (Exception unused) {
            localAllowed.set(falseResult);
            UrlResolver.useLocalProxy = false;
            return falseResult;
        }
        boolean z;
        try {
            int statusCode = probeResponse.code();
            // Any answer below 500 means the server is up.
            z = 200 <= statusCode && statusCode < 500;
        } catch (Throwable error) {
            // The response is closed with error attached and error is rethrown. If error is an Exception,
            // the result is false. Other throwables propagate.
            try {
                CloseableKt.closeFinally(probeResponse, error);
                throw error;
            } catch (Exception unused) {
                localAllowed.set(falseResult);
                UrlResolver.useLocalProxy = false;
                return falseResult;
            }
        }
        // A failure while closing turns even a successful status into false.
        try {
            CloseableKt.closeFinally(probeResponse, null);
        } catch (Exception unused) {
            z = false;
        }
        localAllowed.set(Boolean.valueOf(z));
        UrlResolver.useLocalProxy = z;
        return Boolean.valueOf(z);
    }
}
