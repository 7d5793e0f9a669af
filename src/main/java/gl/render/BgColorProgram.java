package gl.render;

import glshaders.CircleCropTransition;

/**
 * Preset 30: each createTransition call stores a new CircleCropTransition.
 */
public final class BgColorProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new CircleCropTransition();
    }

}
