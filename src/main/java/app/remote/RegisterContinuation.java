package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.register call. Email, password and name keep their
 * values between resumptions.
 */
public final class RegisterContinuation extends ContinuationImpl {
    public String email;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public String password;
    public ApiClient repository;
    public Object result;
    public String name;

    public RegisterContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        // The top bit of label is set before register is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.register(null, null, null, this);
    }
}
