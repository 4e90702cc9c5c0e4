/*
 * Holds the suspended state of ApiClient.resolveApiBase: its step label, the result it resumes
 * with, and a repository slot. On resumption it calls resolveApiBase again, passing this same
 * object.
 */
package app.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveApiBaseContinuation extends ContinuationImpl {
    public int label;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;
    public Object result;

    public ResolveApiBaseContinuation(ApiClient apiClient, Continuation continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveApiBase(this);
    }
}
