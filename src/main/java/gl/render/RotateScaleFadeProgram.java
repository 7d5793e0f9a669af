/*
 * Each call builds another RotateScaleFadeShader and stores it in the inherited transition field,
 * overwriting the previous instance.
 */
package gl.render;

import glshaders.RotateScaleFadeShader;

/**
 * The program of Kaleidoscope: each createTransition call stores a new RotateScaleFadeShader.
 */
public final class RotateScaleFadeProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new RotateScaleFadeShader();
    }
}
