package app.ui.player;

import app.ui.compose.MainScreens;
import theme.AppColors;

/**
 * Kind 0 draws the fullscreen icon with text as its description. Any other kind draws text as a
 * plain label. The same text field feeds both branches.
 */
public final class FullscreenContent implements S2.e_2 {
    public final int kind;
    public final String text;

    public FullscreenContent(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                N.o_2 composer = (N.o_2) obj;
                // Drawing is skipped only when the low two bits of the flags equal 2 and
                // composer.D() is true. Q() runs in that case.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.D()) {
                    // This Filled.Fullscreen vector is stored in MainScreens.cachedHomeIcon. Every
                    // reader of that field gets this shape once it has been built here.
                    j0.e_2 imageVector = MainScreens.cachedHomeIcon;
                    if (imageVector == null) {
                        j0.d_2 imageVectorBuilder = new j0.d_2("Filled.Fullscreen", false);
                        f0.M_2 solidColor = new f0.M_2(f0.r_2.b);
                        N.S0_2 pathBuilder = new N.S0_2(1);
                        pathBuilder.l(7.0f, 14.0f);
                        pathBuilder.j(5.0f, 14.0f);
                        pathBuilder.q(5.0f);
                        pathBuilder.i(5.0f);
                        pathBuilder.q(-2.0f);
                        pathBuilder.j(7.0f, 17.0f);
                        pathBuilder.q(-3.0f);
                        pathBuilder.e();
                        pathBuilder.l(5.0f, 10.0f);
                        pathBuilder.i(2.0f);
                        pathBuilder.j(7.0f, 7.0f);
                        pathBuilder.i(3.0f);
                        pathBuilder.j(10.0f, 5.0f);
                        pathBuilder.j(5.0f, 5.0f);
                        pathBuilder.q(5.0f);
                        pathBuilder.e();
                        pathBuilder.l(17.0f, 17.0f);
                        pathBuilder.i(-3.0f);
                        pathBuilder.q(2.0f);
                        pathBuilder.i(5.0f);
                        pathBuilder.q(-5.0f);
                        pathBuilder.i(-2.0f);
                        pathBuilder.q(3.0f);
                        pathBuilder.e();
                        pathBuilder.l(14.0f, 5.0f);
                        pathBuilder.q(2.0f);
                        pathBuilder.i(3.0f);
                        pathBuilder.q(3.0f);
                        pathBuilder.i(2.0f);
                        pathBuilder.j(19.0f, 5.0f);
                        pathBuilder.i(-5.0f);
                        pathBuilder.e();
                        j0.d_2.a(imageVectorBuilder, pathBuilder.e, solidColor);
                        imageVector = imageVectorBuilder.b();
                        MainScreens.cachedHomeIcon = imageVector;
                    }
                    L.f0_2.a(imageVector, this.text, null, AppColors.muted, composer, 0, 4);
                } else {
                    composer.Q();
                }
                return G2.w_2.a;
            default:
                N.o_2 composer2 = (N.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.D()) {
                    // The label uses no explicit color, unlike the icon branch, which uses
                    // AppColors.muted.
                    L.d3_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);
                } else {
                    composer2.Q();
                }
                return G2.w_2.a;
        }
    }
}
