package gl.render;

import glshaders.SqueezeTransition;

/**
 * Preset 06: each createTransition call stores a new SqueezeTransition.
 */
public final class ColorSeparationProgram extends TransitionProgram {

    @Override
    public final void createTransition() {
        transition = new SqueezeTransition();
    }
}
