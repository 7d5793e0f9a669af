package gl.render;

import evbeRia.WipeRightShader;

/**
 * Preset 38: each createTransition call stores a new WipeRightShader.
 */
public final class EffectPreset38 extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new WipeRightShader();
    }
}
