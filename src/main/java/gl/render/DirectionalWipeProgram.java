/*
 * Keeps no state of its own: createTransition only writes a fresh DirectionalWipeShader into the
 * superclass's transition field.
 */
package gl.render;

import glshaders.DirectionalWipeShader;

/**
 * The program of SlideSmooth: each createTransition call stores a new DirectionalWipeShader.
 */
public final class DirectionalWipeProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new DirectionalWipeShader();
    }
}
