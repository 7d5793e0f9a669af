/*
 * Fills the inherited transition field with a CrosshatchShader; each later call replaces the
 * stored instance.
 */
package gl.render;

import glshaders.CrosshatchShader;

/**
 * The program of Vignette: each createTransition call stores a new CrosshatchShader.
 */
public final class CrosshatchProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new CrosshatchShader();
    }
}
