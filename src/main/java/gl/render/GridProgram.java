package gl.render;

import glshaders.GridFlipTransition;

/**
 * Preset 19: each createTransition call stores a new GridFlipTransition.
 */
public final class GridProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new GridFlipTransition();
    }
}
