package gl.render;

import glshaders.RippleTransition;

/**
 * Preset 24: stores a new RippleTransition, a different class from preset 62's RippleShader.
 */
public final class WavesProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new RippleTransition();
    }
}
