/*
 * Fills the inherited transition field with a CrossWarpShader; each later call replaces the stored
 * instance.
 */
package gl.render;

import glshaders.CrossWarpShader;

/**
 * The program of Identity: each createTransition call stores a new CrossWarpShader.
 */
public final class CrossWarpProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new CrossWarpShader();
    }
}
