/*
 * Assigns a fresh HexagonalizeTransition to the superclass's transition field; the final class and
 * method fix this program's shader.
 */
package gl.render;

import glshaders.HexagonalizeTransition;

/**
 * The program of StepsTransition: each createTransition call stores a new HexagonalizeTransition.
 */
public final class StepsProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new HexagonalizeTransition();
    }
}
