/*
 * Builds a FadeProgram and sets no uniforms, so the empty base applyUniforms is used.
 */
package app.effects;

import gl.render.FadeProgram;

public final class FadeTransition extends AbstractTransition {
    public FadeTransition() {
        super(FadeTransition.class.getSimpleName(), 8);
    }

    @Override
    public void createProgram() {
        program = new FadeProgram();
    }
}
