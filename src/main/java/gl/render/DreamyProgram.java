/*
 * Overwrites the inherited transition field with a brand-new DreamyShader each time
 * createTransition runs.
 */
package gl.render;

import glshaders.DreamyShader;

/**
 * The program of NoOp: stores a new DreamyShader, a different class from DreamyZoomProgram's DreamyZoomShader.
 */
public final class DreamyProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new DreamyShader();
    }
}
