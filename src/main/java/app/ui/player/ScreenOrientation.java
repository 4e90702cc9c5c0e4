/*
 * Three orientation choices: follow the sensor, or fix landscape or portrait.
 */
package app.ui.player;

public enum ScreenOrientation {
    SENSOR,
    LANDSCAPE,
    PORTRAIT
}
