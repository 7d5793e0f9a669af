/*
 * Replaces the inherited transition field with a new WipeDownShader on each createTransition call;
 * no other state exists.
 */
package gl.render;

import glshaders.WipeDownShader;

/**
 * The program of OpacityTransition: each createTransition call stores a new WipeDownShader.
 */
public final class OpacityProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new WipeDownShader();
    }
}
