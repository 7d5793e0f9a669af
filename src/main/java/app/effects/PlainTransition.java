/*
 * Builds a PlainProgram and sets no uniforms, so the empty base applyUniforms is used.
 */
package app.effects;

import gl.render.PlainProgram;

public final class PlainTransition extends AbstractTransition {
    public PlainTransition() {
        super(PlainTransition.class.getSimpleName(), 55);
    }

    @Override
    public void createProgram() {
        program = new PlainProgram();
    }
}
