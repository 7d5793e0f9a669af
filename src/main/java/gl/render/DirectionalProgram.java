/*
 * Overwrites the inherited transition field with a new DirectionalShader; class and method are
 * final, which fixes this choice.
 */
package gl.render;

import glshaders.DirectionalShader;

/**
 * The program of Direction: each createTransition call stores a new DirectionalShader.
 */
public final class DirectionalProgram extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new DirectionalShader();
    }
}
