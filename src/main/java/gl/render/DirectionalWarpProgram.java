/*
 * Assigns a newly constructed DirectionalWarpShader to the inherited transition field, so no two
 * calls share one shader.
 */
package gl.render;

import glshaders.DirectionalWarpShader;

/**
 * The program of Slide: each createTransition call stores a new DirectionalWarpShader.
 */
public final class DirectionalWarpProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new DirectionalWarpShader();
    }
}
