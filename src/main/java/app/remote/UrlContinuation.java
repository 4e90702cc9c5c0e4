package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.register call. BaseUrl, path and token keep their
 * values between resumptions.
 */
public final class UrlContinuation extends ContinuationImpl {
    public String baseUrl;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public String path;
    public ApiClient repository;
    public Object result;
    public String token;

    public UrlContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before register is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.register(null, null, null, this);
    }
}
