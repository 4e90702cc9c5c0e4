package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.resolveRoute call. CanonicalRoute and maskedPath are kept between
 * resumptions.
 */
public final class ResolveRouteContinuation extends ContinuationImpl {
    public String canonicalRoute;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;
    public Object result;
    public String maskedPath;

    public ResolveRouteContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        // The top bit of label is set before resolveRoute is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveRoute(null, null, this);
    }
}
