package gl.render;

import evbeRia.DirectionalWarpShader;

/**
 * Preset 57: each createTransition call stores a new DirectionalWarpShader.
 */
public final class EffectPreset57 extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new DirectionalWarpShader();
    }
}
