/*
 * Fills the inherited transition field with a BurnTransition; each later call replaces the stored
 * instance.
 */
package gl.render;

import glshaders.BurnTransition;

/**
 * The program of ColorFadeTransition: each createTransition call stores a new BurnTransition.
 */
public final class ColorFadeProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new BurnTransition();
    }
}
