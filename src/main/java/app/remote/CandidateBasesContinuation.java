package app.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.candidateBases call. Slug and repository are kept between
 * resumptions.
 */
public final class CandidateBasesContinuation extends ContinuationImpl {
    public int label;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;
    public String slug;
    public Object result;

    public CandidateBasesContinuation(ApiClient apiClient, Continuation continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before the static candidateBases is re-entered with owner and
        // this object.
        this.label |= Integer.MIN_VALUE;
        return ApiClient.candidateBases(this.owner, this);
    }
}
