package app.player.episodes;

import G2.Unit;

import L.f0_2;

import N.Composer;

import S2.Function2;

import theme.AppColors;

import U2.AppIcons;

import app.compat.CompatIcons;

/**
 * contentType 0 runs the first branch; any other value runs the default branch.
 */
public final class ErrorContentComposable implements Function2 {
    public static final ErrorContentComposable previewContent = new ErrorContentComposable(0);
    public static final ErrorContentComposable defaultContent = new ErrorContentComposable(1);
    public final int contentType;


    public ErrorContentComposable(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        switch (contentType) {
            case 0: {
                Composer composer = (Composer) obj;
                // When the low two bits of the flags equal 2 and the composer can skip, nothing is
                // drawn. Example: flags 6 gives 6 & 3 = 2.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    f0_2.a(CompatIcons.getIcon(), null, null, AppColors.iconTint, composer, 48, 4);
                }
                return Unit.INSTANCE;
            }

            default: {
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    // Unlike case 0, this branch passes a content description and uses accentTint.
                    f0_2.a(AppIcons.getIcon(), "پخش", null, AppColors.accentTint, composer2, 48, 4);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
