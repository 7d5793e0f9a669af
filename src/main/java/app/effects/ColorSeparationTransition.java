/*
 * Sets up a ColorSeparationProgram and sends one float, colorSeparation, to its SqueezeTransition
 * object.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.ColorSeparationProgram;
import glshaders.SqueezeTransition;

public final class ColorSeparationTransition extends AbstractTransition {

    /**
     * Default 0.04; no range check, because isValid is not overridden.
     */
    public float colorSeparation = 0.04f;

    public ColorSeparationTransition() {
        super(ColorSeparationTransition.class.getSimpleName(), 52);
    }

    @Override
    public void applyUniforms() {
        ColorSeparationProgram shader = (ColorSeparationProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((SqueezeTransition) shader.transition).setUniform1f("colorSeparation", colorSeparation);
    }

    @Override
    public void createProgram() {
        program = new ColorSeparationProgram();
    }
}
