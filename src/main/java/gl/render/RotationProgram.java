/*
 * Puts a new AngularTransition into the superclass's transition field; no instance is shared
 * between createTransition calls.
 */
package gl.render;

import glshaders.AngularTransition;

/**
 * The program of RotationTransition: each createTransition call stores a new AngularTransition.
 */
public final class RotationProgram extends TransitionProgram {

    @Override
    public final void createTransition() {
        transition = new AngularTransition();
    }
}
