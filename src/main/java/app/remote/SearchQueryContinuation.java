package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.search call. Query and repository are kept between
 * resumptions.
 */
public final class SearchQueryContinuation extends ContinuationImpl {
    public String query;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;
    public Object result;

    public SearchQueryContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        // The top bit of label is set before search is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.search(null, this);
    }
}
