/*
 * Carries a suspended ApiClient.applyBootstrap call between resumptions, keeping bootstrapData and
 * items alongside the resumed result.
 */
package app.remote;

import in.telravo.app.data.model.BootstrapData;
import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BootstrapContinuation extends ContinuationImpl {
    public BootstrapData bootstrapData;
    public ArrayList items;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;
    public Object result;

    public BootstrapContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        this.label |= Integer.MIN_VALUE;
        // Null is passed for the data parameter on re-entry, so anything the call needs from
        // before the suspension must sit in this object's fields.
        return this.owner.applyBootstrap(null, this);
    }
}
