package app.attrs;

/**
 * Single shared array instance; any write to it is seen by every reader.
 */
public abstract class AttrIds {
    // Three framework attribute ids followed by the app's own attribute ids.
    public static final int[] attrIds = {16842948, 16842987, 16842993, 2130837524, 2130837525, 2130837526, 2130837527, 2130837528, 2130837551, 2130837582, 2130837603, 2130837604};
}
