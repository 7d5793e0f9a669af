/*
 * Overwrites the inherited transition field with a fresh WipeRightShader whenever createTransition
 * runs; nothing else is stored.
 */
package gl.render;

import glshaders.WipeRightShader;

/**
 * The program of SimpleTransition: each createTransition call stores a new WipeRightShader.
 */
public final class SimpleProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new WipeRightShader();
    }
}
