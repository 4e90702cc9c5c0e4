package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.shareClick call. DeviceId, sessionToken and userId are
 * kept between resumptions.
 */
public final class SessionContinuation extends ContinuationImpl {
    public String deviceId;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;
    public Object result;
    public String sessionToken;
    public String userId;

    public SessionContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before shareClick is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.shareClick(null, null, null, this);
    }
}
