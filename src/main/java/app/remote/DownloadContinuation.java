package app.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended ApiClient.download call. The boxed streamId may be null, and movieId
 * keeps its value between resumptions.
 */
public final class DownloadContinuation extends ContinuationImpl {
    public Integer streamId;
    public int label;
    public final /* synthetic */ ApiClient owner;
    public ApiClient repository;
    public Object result;
    public int movieId;

    public DownloadContinuation(ApiClient apiClient, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        // The top bit of label is set before download is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.download(0, null, this);
    }
}
