package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.logTraffic call. Metric, streamJti and bytes keep their
 * values between resumptions.
 */
public final class LogTrafficContinuation extends ContinuationImpl {
    public int label;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;
    public Object result;
    public String metric;
    public String streamJti;
    public long bytes;

    public LogTrafficContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        // The top bit of label is set before logTraffic is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.logTraffic(0L, null, null, this);
    }
}
