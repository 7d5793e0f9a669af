/*
 * Sets up an AmplitudeSpeedProgram, whose transition object is a WaterDropTransition, and sends
 * the amplitude and speed fields, both 30 by default, as float uniforms.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.AmplitudeSpeedProgram;
import glshaders.WaterDropTransition;

public final class AmplitudeSpeedTransition extends AbstractTransition {
    public float amplitude = 30;
    public float speed = 30;

    public AmplitudeSpeedTransition() {
        super(AmplitudeSpeedTransition.class.getSimpleName(), 57);
    }

    @Override
    public void applyUniforms() {
        // Throws ClassCastException if program was replaced by another type, and
        // NullPointerException if createProgram has not run yet.
        AmplitudeSpeedProgram shader = (AmplitudeSpeedProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((WaterDropTransition) shader.transition).setUniform1f("amplitude", amplitude);
        GLES20.glUseProgram(shader.programId);
        ((WaterDropTransition) shader.transition).setUniform1f("speed", speed);
    }

    @Override
    public void createProgram() {
        program = new AmplitudeSpeedProgram();
    }
}
