/*
 * Each createTransition call constructs another CircleOpenTransition and overwrites the
 * superclass's transition field with it.
 */
package gl.render;

import glshaders.CircleOpenTransition;

/**
 * The program of SmoothOpeningTransition: each createTransition call stores a new CircleOpenTransition.
 */
public final class SmoothOpeningProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new CircleOpenTransition();
    }
}
