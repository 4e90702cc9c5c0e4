package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.acknowledgeAnnouncement call. Id and dismiss keep
 * their values between resumptions.
 */
public final class AcknowledgeAnnouncementContinuation extends ContinuationImpl {
    public int id;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;
    public Object result;
    public boolean dismiss;

    public AcknowledgeAnnouncementContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        // The top bit of label is set before acknowledgeAnnouncement is re-entered with this
        // object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.acknowledgeAnnouncement(0, false, this);
    }
}
