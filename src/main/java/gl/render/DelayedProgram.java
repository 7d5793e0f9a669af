/*
 * Each call builds another WipeUpShader and overwrites the superclass's transition field; nothing
 * else is kept.
 */
package gl.render;

import glshaders.WipeUpShader;

/**
 * The program of DelayedTransition: each createTransition call stores a new WipeUpShader.
 */
public final class DelayedProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new WipeUpShader();
    }
}
