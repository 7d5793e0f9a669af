/*
 * Fills the superclass's transition field with a fresh PolarFunctionShader, overwriting whatever
 * an earlier call left.
 */
package gl.render;

import glshaders.PolarFunctionShader;

/**
 * The program of Segments: each createTransition call stores a new PolarFunctionShader.
 */
public final class PolarFunctionProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new PolarFunctionShader();
    }
}
