package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.series call. Host, path and port keep their values
 * between resumptions.
 */
public final class EncodedUrlContinuation extends ContinuationImpl {
    public String host;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public String path;
    public int port;
    public ApiClient repository;
    public Object result;

    public EncodedUrlContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before series is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.series(null, null, 0, this);
    }
}
