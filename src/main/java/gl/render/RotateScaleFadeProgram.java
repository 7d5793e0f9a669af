package gl.render;

import glshaders.RotateScaleFadeShader;

/**
 * Preset 65: each createTransition call stores a new RotateScaleFadeShader.
 */
public final class RotateScaleFadeProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new RotateScaleFadeShader();
    }
}
