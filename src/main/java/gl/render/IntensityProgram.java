/*
 * Each call constructs another FadeGrayscaleTransition and stores it in the inherited transition
 * field, dropping the earlier one.
 */
package gl.render;

import glshaders.FadeGrayscaleTransition;

/**
 * The program of IntensityTransition: each createTransition call stores a new FadeGrayscaleTransition.
 */
public final class IntensityProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new FadeGrayscaleTransition();
    }
}
