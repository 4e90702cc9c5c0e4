package app.ui.player;

import app.ui.compose.MainScreens;
import app.download.DownloadHelper;
import app.ui.UiUtils;

/**
 * kind 0 calls ActionButton, 1 calls showLabel and any other value calls DownloadsScreen. payload
 * is a String for 0 and 1 and an S2.c_2 otherwise.
 */
public final class PlaybackCommandLambda implements S2.e_2 {

    public final int kind;
    public final Object payload;
    public final boolean enabled;
    public final S2.a_2 onClick;
    public final int flags;

    public PlaybackCommandLambda(S2.a_2 onClick, S2.c_2 payload, boolean enabled, int flags) {
        this.kind = 2;
        this.onClick = onClick;
        this.payload = payload;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        N.o_2 composer = (N.o_2) composerArg;
        Integer num = (Integer) changedArg;
        switch (this.kind) {
            case 0:
                // The changed argument is only unboxed; its value never reaches the called
                // composable.
                num.intValue();
                int changed = N.p_2.V(this.flags | 1);
                // ActionButton and showLabel take the changed value first, unlike DownloadsScreen,
                // which takes it last.
                MainScreens.ActionButton(changed, composer, this.onClick, (String) this.payload, this.enabled);
                
                return G2.w_2.a;
            case 1:
                num.intValue();
                int changed2 = N.p_2.V(this.flags | 1);
                DownloadHelper.showLabel(changed2, composer, this.onClick, (String) this.payload, this.enabled);
                
                return G2.w_2.a;
            default:
                // getClass only forces a null check on the changed argument.
                num.getClass();
                int changed3 = N.p_2.V(this.flags | 1);
                UiUtils.DownloadsScreen(this.onClick, (S2.c_2) this.payload, this.enabled, composer, changed3);
                
                return G2.w_2.a;
        }
    }

    /**
     * This and the next constructor take the same three values. Only the parameter order tells
     * them apart, and that order decides between kind 0 and kind 1.
     */
    public PlaybackCommandLambda(String label, S2.a_2 onClick, boolean enabled, int flags) {
        this.kind = 0;
        this.payload = label;
        this.onClick = onClick;
        this.enabled = enabled;
        this.flags = flags;
    }

    public PlaybackCommandLambda(String label, boolean enabled, S2.a_2 onClick, int flags) {
        this.kind = 1;
        this.payload = label;
        this.enabled = enabled;
        this.onClick = onClick;
        this.flags = flags;
    }
}
