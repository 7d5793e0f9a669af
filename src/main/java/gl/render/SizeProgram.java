/*
 * Writes a fresh WindTransition into the inherited transition field on every createTransition
 * call, discarding the old one.
 */
package gl.render;

import glshaders.WindTransition;

/**
 * The program of SizeTransition: each createTransition call stores a new WindTransition.
 */
public final class SizeProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new WindTransition();
    }
}
