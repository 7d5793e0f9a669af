package gl.render;

import glshaders.CrossWarpShader;

/**
 * Preset 49: each createTransition call stores a new CrossWarpShader.
 */
public final class CrossWarpProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new CrossWarpShader();
    }
}
