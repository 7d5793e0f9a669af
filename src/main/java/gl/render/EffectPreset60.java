package gl.render;

import evbeRia.DoomScreenShader;

/**
 * Preset 60: each createTransition call stores a new DoomScreenShader.
 */
public final class EffectPreset60 extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new DoomScreenShader();
    }
}
