/*
 * Builds a DelayedProgram and sets no uniforms, so the empty base applyUniforms is used.
 */
package app.effects;

import gl.render.DelayedProgram;

public final class DelayedTransition extends AbstractTransition {
    public DelayedTransition() {
        super(DelayedTransition.class.getSimpleName(), 30);
    }

    @Override
    public void createProgram() {
        program = new DelayedProgram();
    }
}
