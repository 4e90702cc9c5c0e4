package app.ui.player;

import theme.AppColors;

public final class ScreenContentLambda implements S2.e_2 {

    public final j0.e_2 state;
    public final String text;

    public ScreenContentLambda(j0.e_2 state, String text) {
        this.state = state;
        this.text = text;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        N.o_2 composer = (N.o_2) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // When the low two bits of the changed value equal 2 and composer.D() holds, composer.Q()
        // runs and nothing is drawn.
        if ((intValue & 3) == 2 && composer.D()) {
            composer.Q();
        } else {
            
            long tint = AppColors.iconTint;
            Z.l_2 modifier = androidx.compose.foundation.layout.c_2.k(Z.i_2.a, 28);
            
            
            // Draws state and text with the theme icon tint and a modifier built from Z.i_2.a with
            // 28.
            L.f0_2.a(this.state, this.text, modifier, tint, composer, 384, 0);
            
        }
        return G2.w_2.a;
    }
}
