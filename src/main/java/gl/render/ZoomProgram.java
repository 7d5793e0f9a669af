/*
 * Replaces the superclass's transition field with a new ZoomInCirclesShader on every
 * createTransition call.
 */
package gl.render;

import glshaders.ZoomInCirclesShader;

/**
 * The program of ZoomTransition: each createTransition call stores a new ZoomInCirclesShader.
 */
public final class ZoomProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new ZoomInCirclesShader();
    }
}
