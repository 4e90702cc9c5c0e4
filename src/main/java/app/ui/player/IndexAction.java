package app.ui.player;

public final class IndexAction implements S2.a_2 {
    public final int kind;
    public final N.c0_2 $indexState;

    public IndexAction(N.c0_2 mutableIntState, int i) {
        this.kind = i;
        this.$indexState = mutableIntState;
    }

    @Override
    public final Object invoke() {
        int index;
        // Kind 0 writes -1 into the index holder. Any other kind returns the current index as a
        // Float.
        switch (this.kind) {
            case 0:
                this.$indexState.h(-1);
                return G2.w_2.a;
            default:
                index = this.$indexState.g();
                // Dividing by 1 keeps the value, so index 3 returns 3.0f.
                return Float.valueOf((float) index / 1);
        }
    }
}
