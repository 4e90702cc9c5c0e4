package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.logTraffic call. Slug, title and timestamp keep their
 * values between resumptions.
 */
public final class TimedContinuation extends ContinuationImpl {
    public int label;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;
    public Object result;
    public String slug;
    public String title;
    public long timestamp;

    public TimedContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before logTraffic is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.logTraffic(0L, null, null, this);
    }
}
