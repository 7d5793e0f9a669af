/*
 * Fills the inherited transition field with a new MosaicShader, replacing any instance an earlier
 * call stored.
 */
package gl.render;

import glshaders.MosaicShader;

/**
 * The program of EndPointTransition: each createTransition call stores a new MosaicShader.
 */
public final class EndPointProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new MosaicShader();
    }
}
