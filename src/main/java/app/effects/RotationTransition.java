/*
 * Sets up a RotationProgram and writes angle to the starting-angle location of its
 * AngularTransition object. isValid limits angle to the range 0 to 360.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.RotationProgram;
import glshaders.AngularTransition;

public final class RotationTransition extends AbstractTransition {

    public float angle = 90;

    public RotationTransition() {
        super(RotationTransition.class.getSimpleName(), 2);
    }

    @Override
    public void applyUniforms() {
        RotationProgram shader = (RotationProgram) program;
        GLES20.glUseProgram(shader.programId);
        // The value goes through glUniform1f at a stored location rather than through a named
        // setter.
        GLES20.glUniform1f(((AngularTransition) shader.transition).startingAngleLocation, angle);
    }

    @Override
    public boolean isValid() {
        // Both ends are inclusive, so 360 passes and -1 fails. NaN also fails, because both
        // comparisons are false.
        return angle >= 0 && angle <= 360;
    }

    @Override
    public void createProgram() {
        program = new RotationProgram();
    }
}
