package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.movies call. Slug, page and title keep their values
 * between resumptions.
 */
public final class ProgressContinuation extends ContinuationImpl {
    public String slug;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public int page;
    public ApiClient repository;
    public Object result;
    public String title;

    public ProgressContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before movies is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.movies(null, null, 0, this);
    }
}
