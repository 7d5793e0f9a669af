package gl.render;

import glshaders.WipeDownShader;

/**
 * Preset 32: each createTransition call stores a new WipeDownShader.
 */
public final class OpacityProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new WipeDownShader();
    }
}
