package app.nav;

import L.f0_2;

import N.m0_2;

import S2.Function2;

import G2.Unit;

import in.telravo.app.TelravoApp;

import locals.AppLocals;

import theme.AppColors;

import app.ui.UiUtils;

import app.view.attach.g0_2;

/**
 * kind picks the body. payload is a TelravoApp for kinds 0 to 2 and a NavDestination for any
 * other kind.
 */
public final class AppContentLambda implements Function2 {
    public final int kind;
    public final Object payload;
    public final boolean selected;

    /**
     * This constructor always sets kind 0, the MainNavigation body.
     */
    public AppContentLambda(TelravoApp telravoApp, boolean selected) {
        this.kind = 0;
        this.payload = telravoApp;
        this.selected = selected;
    }

    @Override // S2.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                N.o_2 composer = (N.o_2) obj;
                // When the low two bits of the second argument equal 2 and composer.D() is true,
                // the body is skipped through Q() rather than redrawn.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
                    composer.Q();
                } else {
                    UiUtils.MainNavigation((TelravoApp) this.payload, this.selected, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                N.o_2 composer = (N.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
                    composer.Q();
                } else {
                    // Right-to-left layout plus the app-wide flag for the nested content
                    N.p_2.b(new m0_2[]{g0_2.k.a(N0.l_2.Rtl), AppLocals.LocalSelected.a(this.selected)},
                            V.f_2.b(composer, -862363810, new AppContentLambda((TelravoApp) this.payload, this.selected)), composer, 48);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                N.o_2 composer = (N.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
                    composer.Q();
                } else {
                    // Kind 2 wraps kind 1 in AppTheme, and kind 1 wraps kind 0. The chain ends in
                    // MainNavigation, and the same app and selected flag are passed down every
                    // level.
                    AppColors.AppTheme(V.f_2.b(composer, 317160094, new AppContentLambda(1, (TelravoApp) this.payload, this.selected)), composer, 6);
                }
                return Unit.INSTANCE;
            }
            default: {
                N.o_2 composer = (N.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
                    composer.Q();
                } else {
                    // The tint depends only on selected and is shared by both branches below.
                    long tint = this.selected ? AppColors.selectedColor : AppColors.unselectedColor;
                    NavDestination navDestination = (NavDestination) this.payload;
                    // Only an exact "downloads" route gets the badge. Every other route draws the
                    // plain icon.
                    if (navDestination.route.equals("downloads")) {
                        // Each branch brackets its content between V with its own key and
                        // r(false). The keys must differ and the calls must stay paired.
                        composer.V(-792086141);
                        UiUtils.DownloadBadge(this.selected, tint, navDestination.icon, null, composer, 0);
                        composer.r(false);
                    } else {
                        composer.V(-791935574);
                        f0_2.a(navDestination.icon, navDestination.label, null, tint, composer, 0, 4);
                        composer.r(false);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    public AppContentLambda(int kind, Object payload, boolean selected) {
        this.kind = kind;
        this.selected = selected;
        this.payload = payload;
    }
}
