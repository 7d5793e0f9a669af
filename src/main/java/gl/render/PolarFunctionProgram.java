package gl.render;

import glshaders.PolarFunctionShader;

/**
 * Preset 54: each createTransition call stores a new PolarFunctionShader.
 */
public final class PolarFunctionProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new PolarFunctionShader();
    }
}
