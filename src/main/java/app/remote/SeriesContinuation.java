package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.series call. Cursor, genre and limit keep their values
 * between resumptions.
 */
public final class SeriesContinuation extends ContinuationImpl {
    public String cursor;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public String genre;
    public int limit;
    public ApiClient repository;
    public Object result;

    public SeriesContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        // The top bit of label is set before series is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.series(null, null, 0, this);
    }
}
