/*
 * Overwrites the inherited transition field with a new SwapTransition; the final class and method
 * keep this mapping fixed.
 */
package gl.render;

import glshaders.SwapTransition;

/**
 * The program of ReflectionTransition: each createTransition call stores a new SwapTransition.
 */
public final class ReflectionProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new SwapTransition();
    }
}
