/*
 * Fills the inherited transition field with a fresh MultiplyBlendShader whenever createTransition
 * runs, replacing the prior instance.
 */
package gl.render;

import glshaders.MultiplyBlendShader;

/**
 * The program of Passthrough: each createTransition call stores a new MultiplyBlendShader.
 */
public final class MultiplyBlendProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new MultiplyBlendShader();
    }
}
