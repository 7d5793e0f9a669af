/*
 * Configures a transition that draws with a SmoothnessProgram. Its transition is cast to
 * RadialShader to send the "smoothness" float, which is 1.0 by default; createProgram must run
 * before applyUniforms.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.SmoothnessProgram;
import glshaders.RadialShader;

public final class Smoothness extends AbstractTransition {
    public float smoothness = 1.0f;

    public Smoothness() {
        super(Smoothness.class.getSimpleName(), 46);
    }

    @Override
    public void createProgram() {
        this.program = new SmoothnessProgram();
    }

    @Override
    public void applyUniforms() {
        GLES20.glUseProgram(((SmoothnessProgram) this.program).programId);
        ((RadialShader) ((SmoothnessProgram) this.program).transition).setUniform1f("smoothness", smoothness);
    }
}
