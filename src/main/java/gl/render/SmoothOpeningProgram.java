package gl.render;

import glshaders.CircleOpenTransition;

/**
 * Preset 33: each createTransition call stores a new CircleOpenTransition.
 */
public final class SmoothOpeningProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new CircleOpenTransition();
    }
}
