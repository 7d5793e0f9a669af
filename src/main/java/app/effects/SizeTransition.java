/*
 * Sets up a SizeProgram and sends a constant size of 0.2 to its WindTransition object. It has no
 * fields, so every instance is the same.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.SizeProgram;
import glshaders.WindTransition;

public final class SizeTransition extends AbstractTransition {
    public SizeTransition() {
        super(SizeTransition.class.getSimpleName(), 58);
    }

    @Override
    public void applyUniforms() {
        SizeProgram shader = (SizeProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((WindTransition) shader.transition).setUniform1f("size", 0.2f);
    }

    @Override
    public void createProgram() {
        program = new SizeProgram();
    }
}
