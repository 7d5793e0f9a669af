/*
 * Configures a transition that draws with a PinwheelProgram and sends speed as the float uniform
 * "speed", which is 2 by default; createProgram must run before applyUniforms, which reads the
 * program that createProgram assigns.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.PinwheelProgram;
import glshaders.PinwheelShader;

public final class Speed extends AbstractTransition {
    public float speed = 2f;

    public Speed() {
        super(Speed.class.getSimpleName(), 42);
    }

    @Override
    public void createProgram() {
        this.program = new PinwheelProgram();
    }

    @Override
    public void applyUniforms() {
        GLES20.glUseProgram(((PinwheelProgram) this.program).programId);
        ((PinwheelShader) ((PinwheelProgram) this.program).transition).setUniform1f("speed", speed);
    }
}
