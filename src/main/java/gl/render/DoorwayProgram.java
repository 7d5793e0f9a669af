/*
 * Writes a newly built DoorwayShader into the superclass's transition field; an earlier instance
 * is simply overwritten.
 */
package gl.render;

import glshaders.DoorwayShader;

/**
 * The program of Reflection: each createTransition call stores a new DoorwayShader.
 */
public final class DoorwayProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new DoorwayShader();
    }
}
