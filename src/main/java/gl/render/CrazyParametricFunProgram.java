/*
 * Fills the inherited transition field with a CrazyParametricFunShader; each later call replaces
 * the stored instance.
 */
package gl.render;

import glshaders.CrazyParametricFunShader;

/**
 * The program of WaveDistortion: each createTransition call stores a new CrazyParametricFunShader.
 */
public final class CrazyParametricFunProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new CrazyParametricFunShader();
    }
}
