package gl.render;

import evbeRia.CrossWarpShader;

/**
 * Preset 49: each createTransition call stores a new CrossWarpShader.
 */
public final class EffectPreset49 extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new CrossWarpShader();
    }
}
