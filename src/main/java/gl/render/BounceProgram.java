package gl.render;

import glshaders.BounceTransition;

/**
 * Preset 12: each createTransition call stores a new BounceTransition.
 */
public final class BounceProgram extends TransitionProgram {

    @Override
    public final void createTransition() {
        transition = new BounceTransition();
    }
}
