/*
 * Writes a new MorphShader into the inherited transition field, discarding what an earlier call
 * stored.
 */
package gl.render;

import glshaders.MorphShader;

/**
 * The program of StrengthTransition: each createTransition call stores a new MorphShader.
 */
public final class StrengthProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new MorphShader();
    }
}
