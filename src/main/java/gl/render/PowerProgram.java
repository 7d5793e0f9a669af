/*
 * Writes a new ColourDistanceShader into the inherited transition field; the class holds no state
 * of its own.
 */
package gl.render;

import glshaders.ColourDistanceShader;

/**
 * The program of PowerTransition: each createTransition call stores a new ColourDistanceShader.
 */
public final class PowerProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new ColourDistanceShader();
    }
}
