package app.player.episodes;

import V.a_2;

public abstract class PlayerScreenSingletons {
    /**
     * playerContent wraps branch 0; errorContent wraps the default branch.
     */
    public static final a_2 playerContent = new a_2(558069939, ErrorContentComposable.previewContent, false);
    public static final a_2 errorContent = new a_2(1669488793, ErrorContentComposable.defaultContent, false);
}
