/*
 * Builds an InverseProgram and sets no uniforms, so the empty base applyUniforms is used.
 */
package app.effects;

import gl.render.InverseProgram;

public final class InverseTransition extends AbstractTransition {
    public InverseTransition() {
        super(InverseTransition.class.getSimpleName(), 1);
    }

    @Override
    public void createProgram() {
        program = new InverseProgram();
    }
}
