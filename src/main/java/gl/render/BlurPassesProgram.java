/*
 * Fills the inherited transition field with a LinearBlurTransition; each later call replaces the
 * stored instance.
 */
package gl.render;

import glshaders.LinearBlurTransition;

/**
 * The program of BlurPassesTransition: each createTransition call stores a new LinearBlurTransition.
 */
public final class BlurPassesProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new LinearBlurTransition();
    }
}
