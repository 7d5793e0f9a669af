/*
 * Puts a new glshaders FadeShader into the inherited transition field, overwriting whatever was
 * there before.
 */
package gl.render;

import glshaders.FadeShader;

/**
 * The program of FadeShader: each createTransition call stores a new FadeShader.
 */
public final class FadeProgram extends TransitionProgram {

    @Override
    public final void createTransition() {
        transition = new FadeShader();
    }
}
