/*
 * Fills the inherited transition field with a SqueezeTransition; each later call replaces the
 * stored instance.
 */
package gl.render;

import glshaders.SqueezeTransition;

/**
 * The program of ColorSeparationTransition: each createTransition call stores a new SqueezeTransition.
 */
public final class ColorSeparationProgram extends TransitionProgram {

    @Override
    public final void createTransition() {
        transition = new SqueezeTransition();
    }
}
