/*
 * Fills the inherited transition field with a freshly built CubeShader, overwriting any earlier
 * one.
 */
package gl.render;

import glshaders.CubeShader;

/**
 * The program of Perspective: each createTransition call stores a new CubeShader.
 */
public final class CubeProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new CubeShader();
    }
}
