/*
 * Builds an OpacityProgram and sets no uniforms, so the empty base applyUniforms is used.
 */
package app.effects;

import gl.render.OpacityProgram;

public final class OpacityTransition extends AbstractTransition {

    public OpacityTransition() {
        super(OpacityTransition.class.getSimpleName(), 31);
    }

    @Override
    public void createProgram() {
        program = new OpacityProgram();
    }
}
