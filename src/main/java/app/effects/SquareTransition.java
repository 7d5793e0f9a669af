/*
 * Builds a SquareProgram and sets no uniforms, so the empty base applyUniforms is used.
 */
package app.effects;

import gl.render.SquareProgram;

public final class SquareTransition extends AbstractTransition {
    public SquareTransition() {
        super(SquareTransition.class.getSimpleName(), 63);
    }

    @Override
    public void createProgram() {
        program = new SquareProgram();
    }
}
