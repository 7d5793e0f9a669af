/*
 * Writes a freshly constructed FadeColorTransition into the superclass's transition field; no
 * instance is reused across calls.
 */
package gl.render;

import glshaders.FadeColorTransition;

/**
 * The program of ColorPhase: each createTransition call stores a new FadeColorTransition.
 */
public final class FadeColorProgram extends TransitionProgram {

    @Override
    public final void createTransition() {
        transition = new FadeColorTransition();
    }
}
