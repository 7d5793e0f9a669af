package gl.render;

import glshaders.PinwheelShader;

/**
 * Preset 50: each createTransition call stores a new PinwheelShader.
 */
public final class PinwheelProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new PinwheelShader();
    }
}
