package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.shareClick call. Messenger, context and platform are
 * kept between resumptions.
 */
public final class ShareClickContinuation extends ContinuationImpl {
    public String messenger;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;
    public Object result;
    public String context;
    public String platform;

    public ShareClickContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        // The top bit of label is set before shareClick is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.shareClick(null, null, null, this);
    }
}
