/*
 * Carries a suspended ApiClient.reportProgress call; the payload field keeps the ProgressPayload
 * between resumptions.
 */
package app.remote;

import in.telravo.app.data.model.ProgressPayload;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PayloadContinuation extends ContinuationImpl {
    public int label;
    public final /* synthetic */ ApiClient owner;
    public ProgressPayload payload;
    public ApiClient repository;
    public Object result;

    public PayloadContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        this.label |= Integer.MIN_VALUE;
        // Null is passed for the payload on re-entry, so only the payload field of this object
        // carries the ProgressPayload across the suspension.
        return this.owner.reportProgress(null, this);
    }
}
