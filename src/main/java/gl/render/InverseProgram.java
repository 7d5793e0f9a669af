/*
 * Assigns a new InvertedPageCurlTransition to the superclass's transition field; because both are
 * final, neither the class nor the method can be overridden.
 */
package gl.render;

import glshaders.InvertedPageCurlTransition;

/**
 * The program of InverseTransition: each createTransition call stores a new InvertedPageCurlTransition.
 */
public final class InverseProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new InvertedPageCurlTransition();
    }
}
