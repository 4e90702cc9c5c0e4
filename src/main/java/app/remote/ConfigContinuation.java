package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.search call. Key and repository are kept between
 * resumptions.
 */
public final class ConfigContinuation extends ContinuationImpl {
    public String key;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;
    public Object result;

    public ConfigContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before search is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.search(null, this);
    }
}
