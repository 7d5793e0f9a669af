package gl.render;

import glshaders.BowTieVerticalTransition;

/**
 * Preset 18: each createTransition call stores a new BowTieVerticalTransition.
 */
public final class CrossProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new BowTieVerticalTransition();
    }
}
