/*
 * Configures a transition that draws with a DirectionalWarpProgram and sends dirX and dirY as the
 * vector uniform "direction", which is (-1, 1) by default; createProgram must run before
 * applyUniforms.
 */
package app.effects;

import gl.render.DirectionalWarpProgram;
import glshaders.DirectionalWarpShader;

public final class Slide extends AbstractTransition {
    public float dirX = -1;
    public float dirY = 1;

    public Slide() {
        super(Slide.class.getSimpleName(), 20);
    }

    @Override
    public void createProgram() {
        this.program = new DirectionalWarpProgram();
    }

    @Override
    public void applyUniforms() {
        ((DirectionalWarpShader) ((DirectionalWarpProgram) this.program).transition).setUniform2f("direction", dirX, dirY);
    }
}
