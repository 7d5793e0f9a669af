/*
 * Fills the inherited transition field with a BounceTransition; each later call replaces the
 * stored instance.
 */
package gl.render;

import glshaders.BounceTransition;

/**
 * The program of BounceTransition: each createTransition call stores a new BounceTransition.
 */
public final class BounceProgram extends TransitionProgram {

    @Override
    public final void createTransition() {
        transition = new BounceTransition();
    }
}
