package gl.render;

import glshaders.RandomSquaresShader;

/**
 * Preset 61: each createTransition call stores a new RandomSquaresShader.
 */
public final class RandomSquaresProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new RandomSquaresShader();
    }
}
