package gl.render;

import glshaders.GlitchMemoriesTransition;

/**
 * Preset 16: each createTransition call stores a new GlitchMemoriesTransition.
 */
public final class NoiseProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new GlitchMemoriesTransition();
    }
}
