package gl.render;

import evbeRia.WindowBlindsShader;

/**
 * Preset 26: each createTransition call stores a new WindowBlindsShader.
 */
public final class EffectPreset26 extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new WindowBlindsShader();
    }
}
