/*
 * Builds a NoiseProgram and sets no uniforms, so the empty base applyUniforms is used.
 */
package app.effects;

import gl.render.NoiseProgram;

public final class NoiseTransition extends AbstractTransition {

    public NoiseTransition() {
        super(NoiseTransition.class.getSimpleName(), 33);
    }

    @Override
    public void createProgram() {
        program = new NoiseProgram();
    }
}
