package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.resolveRoute call. Slug and title are kept between
 * resumptions.
 */
public final class DetailContinuation extends ContinuationImpl {
    public String slug;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;
    public Object result;
    public String title;

    public DetailContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before resolveRoute is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveRoute(null, null, this);
    }
}
