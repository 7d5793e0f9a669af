package gl.render;

import evbeRia.WindowSliceShader;

/**
 * Preset 29: each createTransition call stores a new WindowSliceShader.
 */
public final class EffectPreset29 extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new WindowSliceShader();
    }
}
