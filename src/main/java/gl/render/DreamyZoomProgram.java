/*
 * Assigns a fresh DreamyZoomShader to the superclass's transition field; the final method fixes
 * which shader this program yields.
 */
package gl.render;

import glshaders.DreamyZoomShader;

/**
 * The program of Rotation: each createTransition call stores a new DreamyZoomShader.
 */
public final class DreamyZoomProgram extends TransitionProgram {

    @Override
    public final void createTransition() {
        transition = new DreamyZoomShader();
    }
}
