package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.download call. The boxed index may be null, and count
 * keeps its value between resumptions.
 */
public final class IndexContinuation extends ContinuationImpl {
    public Integer index;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;
    public Object result;
    public int count;

    public IndexContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before download is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.download(0, null, this);
    }
}
