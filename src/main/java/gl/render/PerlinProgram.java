package gl.render;

import glshaders.PerlinShader;

/**
 * Preset 48: each createTransition call stores a new PerlinShader.
 */
public final class PerlinProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new PerlinShader();
    }
}
