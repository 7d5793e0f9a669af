/*
 * Assigns a freshly constructed StereoViewerTransition to the inherited transition field; repeated
 * calls never share one instance.
 */
package gl.render;

import glshaders.StereoViewerTransition;

/**
 * The program of ZoomCornerTransition: each createTransition call stores a new StereoViewerTransition.
 */
public final class ZoomCornerProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new StereoViewerTransition();
    }
}
