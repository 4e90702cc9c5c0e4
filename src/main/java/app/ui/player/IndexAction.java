/*
 * Callback on an integer state that, depending on kind, either resets the state to -1 or returns
 * its current value as a Float.
 */
package app.ui.player;

public final class IndexAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final androidx.compose.runtime.MutableIntState indexState;

    public IndexAction(androidx.compose.runtime.MutableIntState mutableIntState, int i) {
        this.kind = i;
        this.indexState = mutableIntState;
    }

    @Override
    public final Object invoke() {
        int index;
        switch (this.kind) {
            case 0:
                // Returns Unit after the write.
                this.indexState.setIntValue(-1);
                return kotlin.Unit.INSTANCE;
            default:
                index = this.indexState.getIntValue();
                // For example, an index of 3 returns 3.0f. Callers get a boxed Float rather than
                // Unit.
                return Float.valueOf((float) index);
        }
    }
}
