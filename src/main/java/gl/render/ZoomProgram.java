package gl.render;

import glshaders.ZoomInCirclesShader;

/**
 * Preset 44: each createTransition call stores a new ZoomInCirclesShader.
 */
public final class ZoomProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new ZoomInCirclesShader();
    }
}
