/*
 * Builds a CrossProgram and sets no uniforms, so the empty base applyUniforms is used.
 */
package app.effects;

import gl.render.CrossProgram;

public final class CrossTransition extends AbstractTransition {
    public CrossTransition() {
        super(CrossTransition.class.getSimpleName(), 60);
    }

    @Override
    public void createProgram() {
        program = new CrossProgram();
    }
}
