package gl.render;

import glshaders.CrazyParametricFunShader;

/**
 * Preset 45: each createTransition call stores a new CrazyParametricFunShader.
 */
public final class CrazyParametricFunProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new CrazyParametricFunShader();
    }
}
