/*
 * Fills the inherited transition field with a CrossZoomShader; each later call replaces the stored
 * instance.
 */
package gl.render;

import glshaders.CrossZoomShader;

/**
 * The program of Strength: each createTransition call stores a new CrossZoomShader.
 */
public final class CrossZoomProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new CrossZoomShader();
    }
}
