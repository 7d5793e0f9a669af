/*
 * Stores a freshly built WindowSliceShader in the superclass's transition field, overwriting any
 * earlier one.
 */
package gl.render;

import glshaders.WindowSliceShader;

/**
 * The program of ParamsTransition: each createTransition call stores a new WindowSliceShader.
 */
public final class ParamsProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new WindowSliceShader();
    }
}
