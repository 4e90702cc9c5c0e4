package app.ui.player;

import app.media.player.MediaPlayerController;

/**
 * Coroutine body that registers a PlayerEventListener on the player. The listener shares the
 * callback and the three state holders.
 */
public final class ListenerAttachCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MediaPlayerController $player;
    public final kotlin.jvm.functions.Function0 $onBuffering;
    public final androidx.compose.runtime.MutableState $regainedAfterDrop$delegate;
    public final androidx.compose.runtime.MutableState $playerReady$delegate;
    public final androidx.compose.runtime.MutableState $playerError$delegate;

    public ListenerAttachCoroutine(MediaPlayerController source, kotlin.jvm.functions.Function0 onChange, androidx.compose.runtime.MutableState first, androidx.compose.runtime.MutableState second, androidx.compose.runtime.MutableState third, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        $player = source;
        $onBuffering = onChange;
        $regainedAfterDrop$delegate = first;
        $playerReady$delegate = second;
        $playerError$delegate = third;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // create() gives each run a fresh instance carrying the same captured references.
        return new ListenerAttachCoroutine($player, $onBuffering, $regainedAfterDrop$delegate, $playerReady$delegate, $playerError$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ListenerAttachCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Each run adds one more listener, and nothing here removes it. Running twice attaches
        // two.
        $player.exoPlayer.addListener(new PlayerEventListener($onBuffering, $regainedAfterDrop$delegate, $playerReady$delegate, $playerError$delegate));
        return kotlin.Unit.INSTANCE;
    }
}
