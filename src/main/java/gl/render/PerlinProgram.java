package gl.render;

import evbeRia.PerlinShader;

/**
 * Preset 48: each createTransition call stores a new PerlinShader.
 */
public final class PerlinProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new PerlinShader();
    }
}
