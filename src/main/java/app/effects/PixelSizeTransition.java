/*
 * Sets up a PixelSizeProgram and sends three floats to its FlyEyeTransition object: size, zoom and
 * colorSeparation. The program is bound before each setter.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.PixelSizeProgram;
import glshaders.FlyEyeTransition;

public final class PixelSizeTransition extends AbstractTransition {
    /**
     * The defaults are size 0.04, zoom 50 and colorSeparation 0.3. None is range-checked, because
     * isValid is not overridden.
     */
    public float size = 0.04f;
    public float zoom = 50f;
    public float colorSeparation = 0.3f;

    public PixelSizeTransition() {
        super(PixelSizeTransition.class.getSimpleName(), 29);
    }

    @Override
    public void applyUniforms() {
        PixelSizeProgram shader = (PixelSizeProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((FlyEyeTransition) shader.transition).setUniform1f("size", size);
        GLES20.glUseProgram(shader.programId);
        ((FlyEyeTransition) shader.transition).setUniform1f("zoom", zoom);
        GLES20.glUseProgram(shader.programId);
        ((FlyEyeTransition) shader.transition).setUniform1f("colorSeparation", colorSeparation);
    }

    @Override
    public void createProgram() {
        program = new PixelSizeProgram();
    }
}
