package gl.render;

import glshaders.GlitchDisplaceTransition;

/**
 * Preset 13: each createTransition call stores a new GlitchDisplaceTransition.
 */
public final class BlurProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new GlitchDisplaceTransition();
    }
}
