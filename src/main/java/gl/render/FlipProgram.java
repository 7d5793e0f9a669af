package gl.render;

import evbeRia.BowTieHorizontalTransition;

/**
 * Preset 15: each createTransition call stores a new BowTieHorizontalTransition.
 */
public final class FlipProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new BowTieHorizontalTransition();
    }
}
