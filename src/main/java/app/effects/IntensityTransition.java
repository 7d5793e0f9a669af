/*
 * Sets up an IntensityProgram and sends one float, intensity, default 0.3, to its
 * FadeGrayscaleTransition object.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.IntensityProgram;
import glshaders.FadeGrayscaleTransition;

public final class IntensityTransition extends AbstractTransition {
    public float intensity = 0.3f;

    public IntensityTransition() {
        super(IntensityTransition.class.getSimpleName(), 28);
    }

    @Override
    public void applyUniforms() {
        IntensityProgram shader = (IntensityProgram) program;
        // The program is bound first so that the setter that follows targets it.
        GLES20.glUseProgram(shader.programId);
        ((FadeGrayscaleTransition) shader.transition).setUniform1f("intensity", intensity);
    }

    @Override
    public void createProgram() {
        program = new IntensityProgram();
    }
}
