/*
 * Continuation object for the suspending PlayerActivity.reportProgress call: it holds the activity
 * and the values reportProgress saves across suspension, and on resume it calls reportProgress
 * again with itself so the call picks up from its saved label.
 */
package app.ui.player;

import in.telravo.app.ui.player.PlayerActivity;

public final class ActivityContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // Saved by reportProgress across suspension points.
    public PlayerActivity savedActivity;
    public boolean savedFlag;
    public Object result;
    public int label;
    public final PlayerActivity activity;

    public ActivityContinuation(PlayerActivity playerActivity, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        activity = playerActivity;
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        result = resumeResult;
        // The sign bit of label is set before re-entry, while the low bits keep the resume point.
        label |= Integer.MIN_VALUE;
        PlayerActivity playerActivity = activity;
        // Returns whatever reportProgress returns, which can be a suspension marker again.
        return playerActivity.reportProgress(false, this);
    }
}
