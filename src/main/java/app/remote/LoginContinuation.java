package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.login call. Email and password keep their values
 * between resumptions.
 */
public final class LoginContinuation extends ContinuationImpl {
    public String email;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public String password;
    public ApiClient repository;
    public Object result;

    public LoginContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        // The top bit of label is set before login is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.login(null, null, this);
    }
}
