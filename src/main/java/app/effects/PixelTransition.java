/*
 * Builds a PixelProgram and sets no uniforms, so the empty base applyUniforms is used.
 */
package app.effects;

import gl.render.PixelProgram;

public final class PixelTransition extends AbstractTransition {
    public PixelTransition() {
        super(PixelTransition.class.getSimpleName(), 61);
    }

    @Override
    public void createProgram() {
        program = new PixelProgram();
    }
}
