/*
 * Builds a RadialProgram and sets no uniforms, so the empty base applyUniforms is used.
 */
package app.effects;

import gl.render.RadialProgram;

public final class RadialTransition extends AbstractTransition {
    public RadialTransition() {
        super(RadialTransition.class.getSimpleName(), 64);
    }

    @Override
    public void createProgram() {
        program = new RadialProgram();
    }
}
