/*
 * Writes a newly constructed GlitchMemoriesTransition into the superclass's transition field;
 * repeated calls never reuse an instance.
 */
package gl.render;

import glshaders.GlitchMemoriesTransition;

/**
 * The program of NoiseTransition: each createTransition call stores a new GlitchMemoriesTransition.
 */
public final class NoiseProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new GlitchMemoriesTransition();
    }
}
