/*
 * Sets up a ReflectionProgram and sends three floats, reflection, perspective and depth, to its
 * SwapTransition object. The program is bound before each of the three setters.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.ReflectionProgram;
import glshaders.SwapTransition;

public final class ReflectionTransition extends AbstractTransition {
    /**
     * The defaults are reflection 0.4, perspective 0.2 and depth 3, sent as written with no range
     * check.
     */
    public float reflection = 0.4f;
    public float perspective = 0.2f;
    public float depth = 3;

    public ReflectionTransition() {
        super(ReflectionTransition.class.getSimpleName(), 54);
    }

    @Override
    public void applyUniforms() {
        ReflectionProgram shader = (ReflectionProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((SwapTransition) shader.transition).setUniform1f("reflection", reflection);
        GLES20.glUseProgram(shader.programId);
        ((SwapTransition) shader.transition).setUniform1f("perspective", perspective);
        GLES20.glUseProgram(shader.programId);
        ((SwapTransition) shader.transition).setUniform1f("depth", depth);
    }

    @Override
    public void createProgram() {
        program = new ReflectionProgram();
    }
}
