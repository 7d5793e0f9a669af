/*
 * Builds a WipeProgram and sets no uniforms, so the empty base applyUniforms is used.
 */
package app.effects;

import gl.render.WipeProgram;

public final class WipeTransition extends AbstractTransition {
    public WipeTransition() {
        super(WipeTransition.class.getSimpleName(), 4);
    }

    @Override
    public void createProgram() {
        program = new WipeProgram();
    }
}
