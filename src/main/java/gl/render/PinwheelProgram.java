/*
 * Assigns a newly constructed PinwheelShader to the inherited transition field, discarding the
 * previous value.
 */
package gl.render;

import glshaders.PinwheelShader;

/**
 * The program of Speed: each createTransition call stores a new PinwheelShader.
 */
public final class PinwheelProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new PinwheelShader();
    }
}
