/*
 * Overwrites the inherited transition field with a newly built GridFlipTransition; the class keeps
 * no other state.
 */
package gl.render;

import glshaders.GridFlipTransition;

/**
 * The program of GridTransition: each createTransition call stores a new GridFlipTransition.
 */
public final class GridProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new GridFlipTransition();
    }
}
