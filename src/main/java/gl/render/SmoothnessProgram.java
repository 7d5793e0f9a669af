package gl.render;

import glshaders.RadialShader;

/**
 * Preset 58: each createTransition call stores a new RadialShader.
 */
public final class SmoothnessProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new RadialShader();
    }
}
