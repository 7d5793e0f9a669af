/*
 * Builds a ZoomProgram and sets no uniforms, so the empty base applyUniforms is used.
 */
package app.effects;

import gl.render.ZoomProgram;

public final class ZoomTransition extends AbstractTransition {
    public ZoomTransition() {
        super(ZoomTransition.class.getSimpleName(), 62);
    }

    @Override
    public void createProgram() {
        program = new ZoomProgram();
    }
}
