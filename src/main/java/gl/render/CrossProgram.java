/*
 * Fills the inherited transition field with a BowTieVerticalTransition; each later call replaces
 * the stored instance.
 */
package gl.render;

import glshaders.BowTieVerticalTransition;

/**
 * The program of CrossTransition: each createTransition call stores a new BowTieVerticalTransition.
 */
public final class CrossProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new BowTieVerticalTransition();
    }
}
