/*
 * Fills the inherited transition field with a freshly constructed CircleShader on every call.
 */
package gl.render;

import glshaders.CircleShader;

/**
 * The program of VignetteTransition: each createTransition call stores a new CircleShader.
 */
public final class VignetteProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new CircleShader();
    }
}
