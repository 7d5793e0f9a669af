/*
 * Each createTransition call builds another KaleidoscopeTransition and stores it in the
 * superclass's transition field, replacing the old one.
 */
package gl.render;

import glshaders.KaleidoscopeTransition;

/**
 * The program of SwirlTransition: each createTransition call stores a new KaleidoscopeTransition.
 */
public final class SwirlProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new KaleidoscopeTransition();
    }
}
