package gl.render;

import glshaders.FadeTransition;

/**
 * Preset 08: each createTransition call stores a new FadeTransition.
 */
public final class FadeProgram extends TransitionProgram {

    @Override
    public final void createTransition() {
        transition = new FadeTransition();
    }
}
