package app.ui.player;

import app.media.player.MediaPlayerController;

/**
 * Coroutine body that registers a PlayerEventListener on the player. The listener shares the
 * callback and the three state holders.
 */
public final class ListenerAttachCoroutine extends M2.i_2 implements S2.e_2 {
    public final MediaPlayerController $player;
    public final S2.a_2 $onBuffering;
    public final N.Y_2 $regainedAfterDrop$delegate;
    public final N.Y_2 $playerReady$delegate;
    public final N.Y_2 $playerError$delegate;

    public ListenerAttachCoroutine(MediaPlayerController source, S2.a_2 onChange, N.Y_2 first, N.Y_2 second, N.Y_2 third, K2.d_2 completion) {
        super(2, completion);
        $player = source;
        $onBuffering = onChange;
        $regainedAfterDrop$delegate = first;
        $playerReady$delegate = second;
        $playerError$delegate = third;
    }

    @Override
    public final K2.d_2 create(Object obj, K2.d_2 continuation) {
        // create() gives each run a fresh instance carrying the same captured references.
        return new ListenerAttachCoroutine($player, $onBuffering, $regainedAfterDrop$delegate, $playerReady$delegate, $playerError$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ListenerAttachCoroutine) create((b3.A_2) obj, (K2.d_2) obj2)).invokeSuspend(G2.w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        G2.a_2.e(obj);
        // Each run adds one more listener, and nothing here removes it. Running twice attaches
        // two.
        $player.player.addListener(new PlayerEventListener($onBuffering, $regainedAfterDrop$delegate, $playerReady$delegate, $playerError$delegate));
        return G2.w_2.a;
    }
}
