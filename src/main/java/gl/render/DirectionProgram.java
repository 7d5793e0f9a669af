/*
 * Supplies a LuminanceMeltShader through the inherited transition field; repeated calls replace
 * the previous instance rather than reuse it.
 */
package gl.render;

import glshaders.LuminanceMeltShader;

/**
 * The program of DirectionTransition: each createTransition call stores a new LuminanceMeltShader.
 */
public final class DirectionProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new LuminanceMeltShader();
    }
}
