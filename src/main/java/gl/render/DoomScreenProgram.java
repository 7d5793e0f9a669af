package gl.render;

import glshaders.DoomScreenShader;

/**
 * Preset 60: each createTransition call stores a new DoomScreenShader.
 */
public final class DoomScreenProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new DoomScreenShader();
    }
}
