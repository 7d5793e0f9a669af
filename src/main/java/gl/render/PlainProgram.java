package gl.render;

import glshaders.HeartTransition;

/**
 * Preset 22: each createTransition call stores a new HeartTransition.
 */
public final class PlainProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new HeartTransition();
    }
}
