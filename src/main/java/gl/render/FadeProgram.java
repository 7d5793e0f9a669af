package gl.render;

import glshaders.FadeTransition;

/**
 * The program of FadeTransition: each createTransition call stores a new FadeTransition.
 */
public final class FadeProgram extends TransitionProgram {

    @Override
    public final void createTransition() {
        transition = new FadeTransition();
    }
}
