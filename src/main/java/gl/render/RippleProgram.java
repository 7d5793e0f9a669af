/*
 * Fills the superclass's transition field with a freshly built RippleShader each time
 * createTransition is called.
 */
package gl.render;

import glshaders.RippleShader;

/**
 * The program of Wave: stores a new RippleShader, a different class from WavesProgram's RippleTransition.
 */
public final class RippleProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new RippleShader();
    }
}
