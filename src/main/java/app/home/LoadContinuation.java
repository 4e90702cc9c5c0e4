/*
 * Keeps the state of HomeViewModel.loadAnnouncements while it is suspended: the resume point in
 * label, the saved view model, the dismissed id set and the last result. On resume, invokeSuspend
 * records the result and passes this object back into loadAnnouncements.
 */
package app.home;

import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public int label;
    public HomeViewModel savedViewModel;
    public Object resumeValue;
    public Set dismissedIds;
    public final HomeViewModel viewModel;

    public LoadContinuation(HomeViewModel viewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        this.resumeValue = resumeResult;
        // Marks the state machine as resumed before re-entering it.
        this.label |= Integer.MIN_VALUE;
        return HomeViewModel.loadAnnouncements(this.viewModel, this);
    }
}
