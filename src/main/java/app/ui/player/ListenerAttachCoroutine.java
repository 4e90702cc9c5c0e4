/*
 * Coroutine body that registers one PlayerEventListener on the controller's exoPlayer. It passes
 * the listener the ended callback and the buffering, error and ended states so player events can
 * update them. The body ends right after registering and never suspends. create copies the
 * captured values into a new instance for each run, and invoke builds that instance and runs it at
 * once with Unit.
 */
package app.ui.player;

import app.media.player.MediaPlayerController;

public final class ListenerAttachCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MediaPlayerController playerController;
    public final kotlin.jvm.functions.Function0 onEnded;
    public final androidx.compose.runtime.MutableState buffering;
    public final androidx.compose.runtime.MutableState error;
    public final androidx.compose.runtime.MutableState ended;

    public ListenerAttachCoroutine(MediaPlayerController controller, kotlin.jvm.functions.Function0 endedCallback, androidx.compose.runtime.MutableState bufferingState, androidx.compose.runtime.MutableState errorState, androidx.compose.runtime.MutableState endedState, kotlin.coroutines.Continuation completion) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, completion);
        playerController = controller;
        onEnded = endedCallback;
        buffering = bufferingState;
        error = errorState;
        ended = endedState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ListenerAttachCoroutine(playerController, onEnded, buffering, error, ended, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation builds a fresh instance. The scope argument is only cast and is not
        // kept.
        return ((ListenerAttachCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows at once if the coroutine was resumed with a failure.
        kotlin.ResultKt.throwOnFailure(obj);
        // The listener keeps the states and the callback, so it can write to them after this
        // coroutine has returned.
        playerController.exoPlayer.addListener(new PlayerEventListener(onEnded, buffering, error, ended));
        return kotlin.Unit.INSTANCE;
    }
}
