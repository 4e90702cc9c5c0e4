/*
 * Carries the state of a suspended ApiClient.announcements call: invokeSuspend stores the resumed
 * value in result, sets the sign bit of label, and re-enters announcements with this object as its
 * only argument.
 */
package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AnnouncementsContinuation extends ContinuationImpl {
    public int label;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;
    public Object result;

    public AnnouncementsContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        this.label |= Integer.MIN_VALUE;
        return this.owner.announcements(this);
    }
}
