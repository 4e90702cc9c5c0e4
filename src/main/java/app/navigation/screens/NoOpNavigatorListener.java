package app.navigation.screens;

import N.E_2;

/**
 * a() has an empty body, so calling it has no effect.
 */
public final class NoOpNavigatorListener implements E_2 {


    @Override
    public void a() {
    }
}
