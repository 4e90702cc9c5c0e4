package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.acknowledgeAnnouncement call. Attempt and enabled keep
 * their values between resumptions.
 */
public final class FlagContinuation extends ContinuationImpl {
    public int attempt;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;
    public Object result;
    public boolean enabled;

    public FlagContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before acknowledgeAnnouncement is re-entered with this
        // object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.acknowledgeAnnouncement(0, false, this);
    }
}
