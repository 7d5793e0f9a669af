/*
 * Sets up a SmoothOpeningProgram and sends smoothness as a float and opening as an int flag to its
 * CircleOpenTransition object.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.SmoothOpeningProgram;
import glshaders.CircleOpenTransition;

public final class SmoothOpeningTransition extends AbstractTransition {
    /**
     * Default 0.3, sent through the float setter.
     */
    public float smoothness = 0.3f;
    /**
     * Becomes 1 when true and 0 when false, so the default true sends 1.
     */
    public boolean opening = true;

    public SmoothOpeningTransition() {
        super(SmoothOpeningTransition.class.getSimpleName(), 11);
    }

    @Override
    public void applyUniforms() {
        SmoothOpeningProgram shader = (SmoothOpeningProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((CircleOpenTransition) shader.transition).setUniform1f("smoothness", smoothness);
        GLES20.glUseProgram(shader.programId);
        // The boolean uniform is passed as an int through its looked-up location.
        GLES20.glUniform1i(((CircleOpenTransition) shader.transition).uniforms.get("opening").location, opening ? 1 : 0);
    }

    @Override
    public void createProgram() {
        program = new SmoothOpeningProgram();
    }
}
