package gl.render;

import glshaders.CannabisLeafTransition;

/**
 * Preset 27: each createTransition call stores a new CannabisLeafTransition.
 */
public final class PixelProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new CannabisLeafTransition();
    }
}
