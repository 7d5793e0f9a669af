package gl.render;

import glshaders.SwirlTransition;

/**
 * The program of RadialTransition: each createTransition call stores a new SwirlTransition.
 */
public final class RadialProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new SwirlTransition();
    }
}
