/*
 * Replaces the superclass's transition field with a freshly built SwirlShader each time
 * createTransition runs.
 */
package gl.render;

import glshaders.SwirlShader;

/**
 * The program of RadialTransition: each createTransition call stores a new SwirlShader.
 */
public final class RadialProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new SwirlShader();
    }
}
