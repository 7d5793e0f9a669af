/*
 * Overwrites the superclass's transition field with a newly built RippleTransition each time
 * createTransition runs.
 */
package gl.render;

import glshaders.RippleTransition;

/**
 * The program of WavesTransition: stores a new RippleTransition, a different class from RippleProgram's RippleShader.
 */
public final class WavesProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new RippleTransition();
    }
}
