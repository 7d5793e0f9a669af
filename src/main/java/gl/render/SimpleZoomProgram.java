/*
 * Assigns a newly built SimpleZoomTransition to the superclass's transition field, replacing any
 * earlier value.
 */
package gl.render;

import glshaders.SimpleZoomTransition;

/**
 * The program of Zoom: each createTransition call stores a new SimpleZoomTransition.
 */
public final class SimpleZoomProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition =  new SimpleZoomTransition();
    }
}
