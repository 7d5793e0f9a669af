/*
 * Stores a newly constructed HeartTransition in the inherited transition field, so each call
 * yields a separate instance.
 */
package gl.render;

import glshaders.HeartTransition;

/**
 * The program of PlainTransition: each createTransition call stores a new HeartTransition.
 */
public final class PlainProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new HeartTransition();
    }
}
