package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.play call. Here state receives the resumed value, and
 * the int field named movieId is separate from it.
 */
public final class PlayContinuation extends ContinuationImpl {
    public Integer streamId;
    public Integer episodeId;
    public int movieId;
    public Object state;
    public int state2;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;

    public PlayContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object resumeResult) {
        this.state = resumeResult;
        // State2 carries the label bits, and its top bit is set before play is re-entered.
        this.state2 |= Integer.MIN_VALUE;
        return this.owner.play(0, null, null, this);
    }
}
