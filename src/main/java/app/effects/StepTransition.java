/*
 * Sets up a StepProgram and sends two vec4 uniforms, fromStep and toStep, to its ColorPhaseShader
 * object. The program is bound before each write.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.StepProgram;
import glshaders.ColorPhaseShader;

public final class StepTransition extends AbstractTransition {

    /**
     * Only two fromStep values exist, because the first and last components of fromStep are always
     * 0.
     */
    public float fromStepA = 0.2f;
    public float fromStepB = 0.4f;

    /**
     * These fill toStep in order, so the defaults send (0.6, 0.8, 1.0, 1.0).
     */
    public float toStepA = 0.6f;
    public float toStepB = 0.8f;
    public float toStepC = 1.0f;
    public float toStepD = 1.0f;

    public StepTransition() {
        super(StepTransition.class.getSimpleName(), 12);
    }

    @Override
    public void applyUniforms() {
        StepProgram shader = (StepProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((ColorPhaseShader) shader.transition).setUniform4f("fromStep", 0, fromStepA, fromStepB, 0);
        GLES20.glUseProgram(shader.programId);
        ((ColorPhaseShader) shader.transition).setUniform4f("toStep", toStepA, toStepB, toStepC, toStepD);
    }

    @Override
    public void createProgram() {
        program = new StepProgram();
    }
}
