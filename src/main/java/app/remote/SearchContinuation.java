package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.login call. Category and query keep their values
 * between resumptions.
 */
public final class SearchContinuation extends ContinuationImpl {
    public String category;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public String query;
    public ApiClient repository;
    public Object result;

    public SearchContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before login is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.login(null, null, this);
    }
}
