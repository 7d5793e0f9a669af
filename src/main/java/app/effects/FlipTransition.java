/*
 * Builds a FlipProgram and sets no uniforms, so the empty base applyUniforms is used.
 */
package app.effects;

import gl.render.FlipProgram;

public final class FlipTransition extends AbstractTransition {
    public FlipTransition() {
        super(FlipTransition.class.getSimpleName(), 59);
    }

    @Override
    public void createProgram() {
        program = new FlipProgram();
    }
}
