/*
 * Fills the inherited transition field with an UndulatingBurnOutTransition; each later call
 * replaces the stored instance.
 */
package gl.render;

import glshaders.UndulatingBurnOutTransition;

/**
 * The program of CircleTransition: each createTransition call stores a new UndulatingBurnOutTransition.
 */
public final class CircleProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new UndulatingBurnOutTransition();
    }
}
