package gl.render;

import glshaders.RippleShader;

/**
 * Preset 62: stores a new RippleShader, a different class from preset 24's RippleTransition.
 */
public final class RippleProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new RippleShader();
    }
}
