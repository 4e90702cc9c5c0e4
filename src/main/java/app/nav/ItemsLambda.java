package app.nav;

import L.d3_2;
import L.f0_2;

import S2.Function2;

import G2.Unit;

/**
 * Kind 0 and any unknown kind draw the same text label. Kind 1 draws the icon with the label as
 * its second argument.
 */
public final class ItemsLambda implements Function2 {
    public final int kind;
    public final NavDestination item;

    public ItemsLambda(NavDestination navDestination, int kind) {
        this.kind = kind;
        this.item = navDestination;
    }

    @Override // S2.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                N.o_2 composer = (N.o_2) obj;
                // Same skip rule as the other lambdas: low two bits equal 2 and D() true skip the
                // body through Q().
                if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
                    composer.Q();
                } else {
                    d3_2.b(this.item.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                N.o_2 composer = (N.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
                    composer.Q();
                } else {
                    NavDestination navDestination = this.item;
                    // No tint is given here, unlike the destination icon drawn in
                    // AppContentLambda.
                    f0_2.a(navDestination.icon, navDestination.label, null, 0L, composer, 0, 12);
                }
                return Unit.INSTANCE;
            }
            default: {
                N.o_2 composer = (N.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
                    composer.Q();
                } else {
                    d3_2.b(this.item.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
