package gl.render;

import glshaders.PolkaDotsCurtainShader;

/**
 * Preset 56: each createTransition call stores a new PolkaDotsCurtainShader.
 */
public final class PolkaDotsCurtainProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new PolkaDotsCurtainShader();
    }
}
