/*
 * Overwrites the inherited transition field with a newly built ColorPhaseShader whenever
 * createTransition is called.
 */
package gl.render;

import glshaders.ColorPhaseShader;

/**
 * The program of StepTransition: each createTransition call stores a new ColorPhaseShader.
 */
public final class StepProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new ColorPhaseShader();
    }
}
