/*
 * Sets up a PowerProgram and sends one float, power, default 5, to its ColourDistanceShader
 * object.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.PowerProgram;
import glshaders.ColourDistanceShader;

public final class PowerTransition extends AbstractTransition {

    public float power = 5;

    public PowerTransition() {
        super(PowerTransition.class.getSimpleName(), 13);
    }

    @Override
    public void applyUniforms() {
        PowerProgram shader = (PowerProgram) program;
        // Throws ClassCastException if program is not a PowerProgram.
        GLES20.glUseProgram(shader.programId);
        ((ColourDistanceShader) shader.transition).setUniform1f("power", power);
    }

    @Override
    public void createProgram() {
        program = new PowerProgram();
    }
}
