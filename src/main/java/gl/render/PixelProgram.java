/*
 * Each createTransition call builds a CannabisLeafTransition and writes it into the superclass's
 * transition field, replacing the old one.
 */
package gl.render;

import glshaders.CannabisLeafTransition;

/**
 * The program of PixelTransition: each createTransition call stores a new CannabisLeafTransition.
 */
public final class PixelProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new CannabisLeafTransition();
    }
}
