/*
 * Builds a new BowTieHorizontalTransition on each createTransition call and overwrites the
 * superclass's transition field with it.
 */
package gl.render;

import glshaders.BowTieHorizontalTransition;

/**
 * The program of FlipTransition: each createTransition call stores a new BowTieHorizontalTransition.
 */
public final class FlipProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new BowTieHorizontalTransition();
    }
}
