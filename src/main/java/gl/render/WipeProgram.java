/*
 * Puts a new WipeLeftShader into the inherited transition field, overwriting any earlier instance.
 */
package gl.render;

import glshaders.WipeLeftShader;

/**
 * The program of WipeTransition: each createTransition call stores a new WipeLeftShader.
 */
public final class WipeProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new WipeLeftShader();
    }
}
