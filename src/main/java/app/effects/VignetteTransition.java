/*
 * Sets up a VignetteProgram and sends a center point and a background colour to its CircleShader
 * object. The program is bound before each write.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.VignetteProgram;
import glshaders.CircleShader;

public final class VignetteTransition extends AbstractTransition {
    /**
     * centerX and centerY, default 0.5 each, go out together as the vec2 center.
     */
    public float centerX = 0.5f;
    public float centerY = 0.5f;

    /**
     * These fill backColor in red, green, blue order, so the defaults send (0.1, 0.1, 0.1).
     */
    public float backRed = 0.1f;
    public float backGreen = 0.1f;
    public float backBlue = 0.1f;

    public VignetteTransition() {
        super(VignetteTransition.class.getSimpleName(), 9);
    }

    @Override
    public void applyUniforms() {
        VignetteProgram shader = (VignetteProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((CircleShader) shader.transition).setUniform2f("center", centerX, centerY);
        GLES20.glUseProgram(shader.programId);
        ((CircleShader) shader.transition).setUniform3f("backColor", backRed, backGreen, backBlue);
    }

    @Override
    public void createProgram() {
        program = new VignetteProgram();
    }
}
