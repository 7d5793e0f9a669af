package gl.render;

import glshaders.WindowBlindsShader;

/**
 * Preset 26: each createTransition call stores a new WindowBlindsShader.
 */
public final class SquareProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new WindowBlindsShader();
    }
}
