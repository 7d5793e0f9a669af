/*
 * Replaces the inherited transition field with a new DoomScreenShader on every call, discarding
 * the previous value.
 */
package gl.render;

import glshaders.DoomScreenShader;

/**
 * The program of Bars: each createTransition call stores a new DoomScreenShader.
 */
public final class DoomScreenProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new DoomScreenShader();
    }
}
