/*
 * Sets up a CircleProgram and writes center, smoothness and color to its
 * UndulatingBurnOutTransition object. The program is bound before each write.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.CircleProgram;
import glshaders.UndulatingBurnOutTransition;

public final class CircleTransition extends AbstractTransition {
    /**
     * centerX and centerY default to 0.5 and 0.5, and go out together as the two components of
     * center.
     */
    public float centerX = 0.5f;
    public float centerY = 0.5f;
    public float smoothness = 0.03f;

    public CircleTransition() {
        super(CircleTransition.class.getSimpleName(), 56);
    }

    @Override
    public void applyUniforms() {
        CircleProgram shader = (CircleProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((UndulatingBurnOutTransition) shader.transition).setUniform2f("center", centerX, centerY);
        GLES20.glUseProgram(shader.programId);
        ((UndulatingBurnOutTransition) shader.transition).setUniform1f("smoothness", smoothness);
        GLES20.glUseProgram(shader.programId);
        ((UndulatingBurnOutTransition) shader.transition).setUniform3f("color", 0, 0, 0);
    }

    @Override
    public void createProgram() {
        program = new CircleProgram();
    }
}
