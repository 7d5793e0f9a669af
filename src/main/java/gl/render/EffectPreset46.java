package gl.render;

import evbeRia.MultiplyBlendShader;

/**
 * Preset 46: each createTransition call stores a new MultiplyBlendShader.
 */
public final class EffectPreset46 extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new MultiplyBlendShader();
    }
}
