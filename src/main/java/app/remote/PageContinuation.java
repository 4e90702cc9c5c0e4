package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.play call. Here state receives the resumed value, and
 * the int field named result is separate from it.
 */
public final class PageContinuation extends ContinuationImpl {
    public Integer pageIndex;
    public Integer pageSize;
    public int result;
    public Object state;
    public int state2;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;

    public PageContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.state = obj;
        // State2 carries the label bits, and its top bit is set before play is re-entered.
        this.state2 |= Integer.MIN_VALUE;
        return this.owner.play(0, null, null, this);
    }
}
