/*
 * Fills the inherited transition field with a new glshaders RadialShader, overwriting the previous
 * instance.
 */
package gl.render;

import glshaders.RadialShader;

/**
 * The program of Smoothness: each createTransition call stores a new RadialShader.
 */
public final class SmoothnessProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new RadialShader();
    }
}
