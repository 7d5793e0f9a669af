/*
 * Overwrites the inherited transition field with a new PerlinShader every time createTransition is
 * called.
 */
package gl.render;

import glshaders.PerlinShader;

/**
 * The program of NoiseDistortion: each createTransition call stores a new PerlinShader.
 */
public final class PerlinProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new PerlinShader();
    }
}
