/*
 * Sets up a BlurPassesProgram and sends intensity as a float and passes as an int to its
 * LinearBlurTransition shader object.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.BlurPassesProgram;
import glshaders.LinearBlurTransition;

public final class BlurPassesTransition extends AbstractTransition {

    /**
     * Default 0.1, sent unchanged to the intensity uniform.
     */
    public float intensity = 0.1f;
    /**
     * passes is an int and goes through setUniform1i. intensity is a float.
     */
    public int passes = 6;

    public BlurPassesTransition() {
        super(BlurPassesTransition.class.getSimpleName(), 36);
    }

    @Override
    public void applyUniforms() {
        BlurPassesProgram shader = (BlurPassesProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((LinearBlurTransition) shader.transition).setUniform1f("intensity", intensity);
        GLES20.glUseProgram(shader.programId);
        ((LinearBlurTransition) shader.transition).setUniform1i(passes, "passes");
    }

    @Override
    public void createProgram() {
        program = new BlurPassesProgram();
    }
}
