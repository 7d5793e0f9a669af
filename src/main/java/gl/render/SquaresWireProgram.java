package gl.render;

import glshaders.SquaresWireTransition;

/**
 * Preset 04: each createTransition call stores a new SquaresWireTransition.
 */
public final class SquaresWireProgram extends TransitionProgram {
    @Override
    public final void createTransition() {
        transition = new SquaresWireTransition();
    }
}
