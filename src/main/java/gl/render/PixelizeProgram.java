/*
 * Overwrites the superclass's transition field with a new PixelizeShader on every call, dropping
 * the earlier one.
 */
package gl.render;

import glshaders.PixelizeShader;

/**
 * The program of Squares: each createTransition call stores a new PixelizeShader.
 */
public final class PixelizeProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new PixelizeShader();
    }
}
