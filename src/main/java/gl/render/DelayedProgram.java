package gl.render;

import glshaders.WipeUpShader;

/**
 * Preset 42: each createTransition call stores a new WipeUpShader.
 */
public final class DelayedProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new WipeUpShader();
    }
}
