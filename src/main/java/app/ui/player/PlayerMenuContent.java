package app.ui.player;

import app.compat.BackIcons;
import app.compat.IconCache;
import theme.AppColors;

/**
 * Stateless content lambdas, one shared instance per kind: 0 back, 1 sections, 2
 * picture-in-picture, 3 settings. Any other value repeats the sections icon. Every branch tints
 * with AppColors.muted.
 */
public final class PlayerMenuContent implements S2.e_2 {
    public static final PlayerMenuContent backButton;
    public static final PlayerMenuContent defaultMenu;
    public static final PlayerMenuContent pipMenu;
    public static final PlayerMenuContent sectionsMenu;
    public static final PlayerMenuContent settingsMenu;
    public final int kind;

    static {
        backButton = new PlayerMenuContent(0);
        sectionsMenu = new PlayerMenuContent(1);
        pipMenu = new PlayerMenuContent(2);
        settingsMenu = new PlayerMenuContent(3);
        defaultMenu = new PlayerMenuContent(4);
    }

    public PlayerMenuContent(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // All branches return this same unit value, whether they draw or skip.
        G2.w_2 unit = G2.w_2.a;
        switch (this.kind) {
            case 0:
                N.o_2 composer = (N.o_2) obj;
                // Drawing is skipped only when the low two bits of the flags equal 2 and
                // composer.D() is true. Q() runs then. The other branches use the same rule.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.D()) {
                    L.f0_2.a(BackIcons.back(), "\u0628\u0627\u0632\u06af\u0634\u062a", null, AppColors.muted, composer, 48, 4);
                } else {
                    composer.Q();
                }
                return unit;
            case 1:
                N.o_2 composer2 = (N.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.D()) {
                    L.f0_2.a(a.a_2.C(), "\u0642\u0633\u0645\u062a\u200c\u0647\u0627", null, AppColors.muted, composer2, 48, 4);
                } else {
                    composer2.Q();
                }
                return unit;
            case 2:
                N.o_2 composer3 = (N.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.D()) {
                    // Built on the first draw that finds IconCache.pictureInPictureIcon null.
                    // Later draws reuse the stored vector.
                    j0.e_2 imageVector = IconCache.pictureInPictureIcon;
                    if (imageVector == null) {
                        j0.d_2 imageVectorBuilder = new j0.d_2("Filled.PictureInPictureAlt", false);
                        f0.M_2 solidColor = new f0.M_2(f0.r_2.b);
                        N.S0_2 pathBuilder = new N.S0_2(1);
                        pathBuilder.l(19.0f, 11.0f);
                        pathBuilder.i(-8.0f);
                        pathBuilder.q(6.0f);
                        pathBuilder.i(8.0f);
                        pathBuilder.q(-6.0f);
                        pathBuilder.e();
                        pathBuilder.l(23.0f, 19.0f);
                        pathBuilder.j(23.0f, 4.98f);
                        pathBuilder.f(23.0f, 3.88f, 22.1f, 3.0f, 21.0f, 3.0f);
                        pathBuilder.j(3.0f, 3.0f);
                        pathBuilder.g(-1.1f, 0.0f, -2.0f, 0.88f, -2.0f, 1.98f);
                        pathBuilder.j(1.0f, 19.0f);
                        pathBuilder.g(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        pathBuilder.i(18.0f);
                        pathBuilder.g(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        pathBuilder.e();
                        pathBuilder.l(21.0f, 19.02f);
                        pathBuilder.j(3.0f, 19.02f);
                        pathBuilder.j(3.0f, 4.97f);
                        pathBuilder.i(18.0f);
                        pathBuilder.q(14.05f);
                        pathBuilder.e();
                        j0.d_2.a(imageVectorBuilder, pathBuilder.e, solidColor);
                        imageVector = imageVectorBuilder.b();
                        IconCache.pictureInPictureIcon = imageVector;
                    }
                    L.f0_2.a(imageVector, "\u062a\u0635\u0648\u06cc\u0631 \u062f\u0631 \u062a\u0635\u0648\u06cc\u0631", null, AppColors.muted, composer3, 48, 4);
                } else {
                    composer3.Q();
                }
                return unit;
            case 3:
                N.o_2 composer4 = (N.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer4.D()) {
                    // The gear vector follows the same build-once pattern, stored in
                    // IconCache.settingsIcon.
                    j0.e_2 imageVector2 = IconCache.settingsIcon;
                    if (imageVector2 == null) {
                        j0.d_2 imageVectorBuilder2 = new j0.d_2("Filled.Settings", false);
                        f0.M_2 solidColor2 = new f0.M_2(f0.r_2.b);
                        N.S0_2 pathBuilder2 = new N.S0_2(1);
                        pathBuilder2.l(19.14f, 12.94f);
                        pathBuilder2.g(0.04f, -0.3f, 0.06f, -0.61f, 0.06f, -0.94f);
                        pathBuilder2.g(0.0f, -0.32f, -0.02f, -0.64f, -0.07f, -0.94f);
                        pathBuilder2.k(2.03f, -1.58f);
                        pathBuilder2.g(0.18f, -0.14f, 0.23f, -0.41f, 0.12f, -0.61f);
                        pathBuilder2.k(-1.92f, -3.32f);
                        pathBuilder2.g(-0.12f, -0.22f, -0.37f, -0.29f, -0.59f, -0.22f);
                        pathBuilder2.k(-2.39f, 0.96f);
                        pathBuilder2.g(-0.5f, -0.38f, -1.03f, -0.7f, -1.62f, -0.94f);
                        pathBuilder2.j(14.4f, 2.81f);
                        pathBuilder2.g(-0.04f, -0.24f, -0.24f, -0.41f, -0.48f, -0.41f);
                        pathBuilder2.i(-3.84f);
                        pathBuilder2.g(-0.24f, 0.0f, -0.43f, 0.17f, -0.47f, 0.41f);
                        pathBuilder2.j(9.25f, 5.35f);
                        pathBuilder2.f(8.66f, 5.59f, 8.12f, 5.92f, 7.63f, 6.29f);
                        pathBuilder2.j(5.24f, 5.33f);
                        pathBuilder2.g(-0.22f, -0.08f, -0.47f, 0.0f, -0.59f, 0.22f);
                        pathBuilder2.j(2.74f, 8.87f);
                        pathBuilder2.f(2.62f, 9.08f, 2.66f, 9.34f, 2.86f, 9.48f);
                        pathBuilder2.k(2.03f, 1.58f);
                        pathBuilder2.f(4.84f, 11.36f, 4.8f, 11.69f, 4.8f, 12.0f);
                        pathBuilder2.n(0.02f, 0.64f, 0.07f, 0.94f);
                        pathBuilder2.k(-2.03f, 1.58f);
                        pathBuilder2.g(-0.18f, 0.14f, -0.23f, 0.41f, -0.12f, 0.61f);
                        pathBuilder2.k(1.92f, 3.32f);
                        pathBuilder2.g(0.12f, 0.22f, 0.37f, 0.29f, 0.59f, 0.22f);
                        pathBuilder2.k(2.39f, -0.96f);
                        pathBuilder2.g(0.5f, 0.38f, 1.03f, 0.7f, 1.62f, 0.94f);
                        pathBuilder2.k(0.36f, 2.54f);
                        pathBuilder2.g(0.05f, 0.24f, 0.24f, 0.41f, 0.48f, 0.41f);
                        pathBuilder2.i(3.84f);
                        pathBuilder2.g(0.24f, 0.0f, 0.44f, -0.17f, 0.47f, -0.41f);
                        pathBuilder2.k(0.36f, -2.54f);
                        pathBuilder2.g(0.59f, -0.24f, 1.13f, -0.56f, 1.62f, -0.94f);
                        pathBuilder2.k(2.39f, 0.96f);
                        pathBuilder2.g(0.22f, 0.08f, 0.47f, 0.0f, 0.59f, -0.22f);
                        pathBuilder2.k(1.92f, -3.32f);
                        pathBuilder2.g(0.12f, -0.22f, 0.07f, -0.47f, -0.12f, -0.61f);
                        pathBuilder2.j(19.14f, 12.94f);
                        pathBuilder2.e();
                        // This second closed subpath forms the gear's center circle, of radius 3.6
                        // around (12, 15.6 minus 3.6).
                        pathBuilder2.l(12.0f, 15.6f);
                        pathBuilder2.g(-1.98f, 0.0f, -3.6f, -1.62f, -3.6f, -3.6f);
                        pathBuilder2.n(1.62f, -3.6f, 3.6f, -3.6f);
                        pathBuilder2.n(3.6f, 1.62f, 3.6f, 3.6f);
                        pathBuilder2.m(13.98f, 15.6f, 12.0f, 15.6f);
                        pathBuilder2.e();
                        j0.d_2.a(imageVectorBuilder2, pathBuilder2.e, solidColor2);
                        imageVector2 = imageVectorBuilder2.b();
                        IconCache.settingsIcon = imageVector2;
                    }
                    L.f0_2.a(imageVector2, "\u06a9\u06cc\u0641\u06cc\u062a", null, AppColors.muted, composer4, 48, 4);
                } else {
                    composer4.Q();
                }
                return unit;
            // This branch duplicates case 1 exactly, so kinds 1 and 4 render the same. Editing one
            // does not change the other.
            default:
                N.o_2 composer5 = (N.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer5.D()) {
                    L.f0_2.a(a.a_2.C(), "\u0642\u0633\u0645\u062a\u200c\u0647\u0627", null, AppColors.muted, composer5, 48, 4);
                } else {
                    composer5.Q();
                }
                return unit;
        }
    }
}
