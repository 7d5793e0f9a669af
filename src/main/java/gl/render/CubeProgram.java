package gl.render;

import glshaders.CubeShader;

/**
 * Preset 53: each createTransition call stores a new CubeShader.
 */
public final class CubeProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new CubeShader();
    }
}
