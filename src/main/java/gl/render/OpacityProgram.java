package gl.render;

import evbeRia.WipeDownShader;

/**
 * Preset 32: each createTransition call stores a new WipeDownShader.
 */
public final class OpacityProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new WipeDownShader();
    }
}
