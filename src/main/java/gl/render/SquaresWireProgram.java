/*
 * Stores a new SquaresWireTransition in the inherited transition field each time, never reusing an
 * earlier instance.
 */
package gl.render;

import glshaders.SquaresWireTransition;

/**
 * The program of Checkers: each createTransition call stores a new SquaresWireTransition.
 */
public final class SquaresWireProgram extends TransitionProgram {
    @Override
    public final void createTransition() {
        transition = new SquaresWireTransition();
    }
}
