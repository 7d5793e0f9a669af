/*
 * Sets up a ColorFadeProgram and sends one RGB colour, set by the red, green and blue fields, as
 * the color uniform of its BurnTransition object. isValid limits each channel to the range 0 to 1.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.ColorFadeProgram;
import glshaders.BurnTransition;

public final class ColorFadeTransition extends AbstractTransition {

    public float red = 0.9f;
    public float green = 0.4f;
    public float blue = 0.2f;

    public ColorFadeTransition() {
        super(ColorFadeTransition.class.getSimpleName(), 6);
    }

    @Override
    public void applyUniforms() {
        ColorFadeProgram shader = (ColorFadeProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((BurnTransition) shader.transition).setUniform3f("color", red, green, blue);
    }

    @Override
    public boolean isValid() {
        // Bounds are inclusive, so 0 and 1 pass. For red = 1.2, the second test fails and the
        // result is false. A NaN channel also fails, because every comparison with NaN is false.
        return  red >= 0 && red <= 1 &&
                green >= 0 && green <= 1 &&
                blue >= 0 && blue <= 1;
    }

    @Override
    public void createProgram() {
        program = new ColorFadeProgram();
    }
}
