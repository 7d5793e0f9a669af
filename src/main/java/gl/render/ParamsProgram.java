package gl.render;

import glshaders.WindowSliceShader;

/**
 * Preset 29: each createTransition call stores a new WindowSliceShader.
 */
public final class ParamsProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new WindowSliceShader();
    }
}
