package gl.render;

import evbeRia.PolarFunctionShader;

/**
 * Preset 54: each createTransition call stores a new PolarFunctionShader.
 */
public final class EffectPreset54 extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new PolarFunctionShader();
    }
}
