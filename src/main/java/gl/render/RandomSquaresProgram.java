/*
 * Assigns a newly constructed RandomSquaresShader to the inherited transition field, replacing any
 * earlier instance.
 */
package gl.render;

import glshaders.RandomSquaresShader;

/**
 * The program of Size: each createTransition call stores a new RandomSquaresShader.
 */
public final class RandomSquaresProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new RandomSquaresShader();
    }
}
