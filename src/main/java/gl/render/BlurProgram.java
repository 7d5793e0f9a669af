/*
 * Fills the inherited transition field with a GlitchDisplaceTransition; each later call replaces
 * the stored instance.
 */
package gl.render;

import glshaders.GlitchDisplaceTransition;

/**
 * The program of BlurTransition: each createTransition call stores a new GlitchDisplaceTransition.
 */
public final class BlurProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new GlitchDisplaceTransition();
    }
}
