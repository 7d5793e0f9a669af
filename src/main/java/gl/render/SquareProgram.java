/*
 * Replaces the superclass's transition field with a freshly constructed WindowBlindsShader; the
 * class keeps no other state.
 */
package gl.render;

import glshaders.WindowBlindsShader;

/**
 * The program of SquareTransition: each createTransition call stores a new WindowBlindsShader.
 */
public final class SquareProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new WindowBlindsShader();
    }
}
