/*
 * Builds a SimpleProgram and sets no uniforms, so the empty base applyUniforms is used.
 */
package app.effects;

import gl.render.SimpleProgram;

public final class SimpleTransition extends AbstractTransition {
    public SimpleTransition() {
        super(SimpleTransition.class.getSimpleName(), 26);
    }

    @Override
    public void createProgram() {
        program = new SimpleProgram();
    }
}
