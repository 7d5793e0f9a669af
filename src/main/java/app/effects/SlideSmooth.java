/*
 * Configures a transition that draws with a DirectionalWipeProgram and passes a caller-given
 * direction and a fixed smoothness as uniforms; createProgram must run before applyUniforms.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.DirectionalWipeProgram;
import glshaders.DirectionalWipeShader;

public final class SlideSmooth extends AbstractTransition {
    public float dirX;
    public float dirY;

    public SlideSmooth(float dirX, float dirY) {
        super(SlideSmooth.class.getSimpleName(), 21);
        this.dirX = dirX;
        this.dirY = dirY;
    }

    @Override
    public void createProgram() {
        this.program = new DirectionalWipeProgram();
    }

    @Override
    public void applyUniforms() {
        GLES20.glUseProgram(((DirectionalWipeProgram) this.program).programId);
        ((DirectionalWipeShader) ((DirectionalWipeProgram) this.program).transition).setUniform2f("direction", dirX, dirY);
        // Smoothness is always 0.5 here. Unlike the direction, it has no field, so it cannot be
        // changed for a single instance.
        GLES20.glUseProgram(((DirectionalWipeProgram) this.program).programId);
        ((DirectionalWipeShader) ((DirectionalWipeProgram) this.program).transition).setUniform1f("smoothness", .5f);
    }
}
