package gl.render;

import evbeRia.ColorPhaseShader;

/**
 * Preset 40: each createTransition call stores a new ColorPhaseShader.
 */
public final class EffectPreset40 extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new ColorPhaseShader();
    }
}
