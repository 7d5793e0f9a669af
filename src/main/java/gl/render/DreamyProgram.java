package gl.render;

import glshaders.DreamyShader;

/**
 * Preset 64: stores a new DreamyShader, a different class from preset 01's DreamyZoomShader.
 */
public final class DreamyProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new DreamyShader();
    }
}
