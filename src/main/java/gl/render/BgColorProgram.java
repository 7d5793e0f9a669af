/*
 * Fills the inherited transition field with a CircleCropTransition; each later call replaces the
 * stored instance.
 */
package gl.render;

import glshaders.CircleCropTransition;

/**
 * The program of BgColorTransition: each createTransition call stores a new CircleCropTransition.
 */
public final class BgColorProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new CircleCropTransition();
    }

}
