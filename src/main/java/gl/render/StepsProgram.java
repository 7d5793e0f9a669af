package gl.render;

import glshaders.HexagonalizeTransition;

/**
 * Preset 25: each createTransition call stores a new HexagonalizeTransition.
 */
public final class StepsProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new HexagonalizeTransition();
    }
}
