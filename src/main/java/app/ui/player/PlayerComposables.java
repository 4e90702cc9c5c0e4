package app.ui.player;

/**
 * Each field pairs one PlayerMenuContent singleton with its own fixed integer. The five integers
 * are all different.
 */
public abstract class PlayerComposables {
    public static final V.a_2 backButtonLambda = new V.a_2(1388327918, PlayerMenuContent.backButton, false);
    public static final V.a_2 defaultLambda = new V.a_2(1923837970, PlayerMenuContent.defaultMenu, false);
    public static final V.a_2 pipLambda = new V.a_2(199604403, PlayerMenuContent.pipMenu, false);
    public static final V.a_2 sectionsLambda = new V.a_2(-106841764, PlayerMenuContent.sectionsMenu, false);
    public static final V.a_2 settingsLambda = new V.a_2(-556954957, PlayerMenuContent.settingsMenu, false);
}
