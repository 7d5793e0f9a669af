/*
 * Sets up a StrengthProgram and sends one float, strength, default 0.1, to its MorphShader object.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.StrengthProgram;
import glshaders.MorphShader;

public final class StrengthTransition extends AbstractTransition {

    public float strength = 0.1f;

    public StrengthTransition() {
        super(StrengthTransition.class.getSimpleName(), 38);
    }

    @Override
    public void applyUniforms() {
        StrengthProgram shader = (StrengthProgram) program;
        // The cast throws ClassCastException if program is not a StrengthProgram.
        GLES20.glUseProgram(shader.programId);
        ((MorphShader) shader.transition).setUniform1f("strength", strength);
    }

    @Override
    public void createProgram() {
        program = new StrengthProgram();
    }
}
