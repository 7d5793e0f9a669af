/*
 * Puts a fresh FlyEyeTransition into the inherited transition field; the final method fixes this
 * program's shader.
 */
package gl.render;

import glshaders.FlyEyeTransition;

/**
 * The program of PixelSizeTransition: each createTransition call stores a new FlyEyeTransition.
 */
public final class PixelSizeProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new FlyEyeTransition();
    }
}
