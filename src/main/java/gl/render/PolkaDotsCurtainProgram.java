/*
 * Each createTransition call constructs another PolkaDotsCurtainShader and assigns it to the
 * inherited transition field, dropping the old one.
 */
package gl.render;

import glshaders.PolkaDotsCurtainShader;

/**
 * The program of Dots: each createTransition call stores a new PolkaDotsCurtainShader.
 */
public final class PolkaDotsCurtainProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new PolkaDotsCurtainShader();
    }
}
