/*
 * Builds a BlurProgram and sets no uniforms, so the empty base applyUniforms is used.
 */
package app.effects;

import gl.render.BlurProgram;

public final class BlurTransition extends AbstractTransition {
    public BlurTransition() {
        super(BlurTransition.class.getSimpleName(), 5);
    }

    @Override
    public void createProgram() {
        program = new BlurProgram();
    }
}
