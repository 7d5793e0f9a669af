package gl.render;

import glshaders.AngularTransition;

/**
 * Preset 07: each createTransition call stores a new AngularTransition.
 */
public final class RotationProgram extends TransitionProgram {

    @Override
    public final void createTransition() {
        transition = new AngularTransition();
    }
}
