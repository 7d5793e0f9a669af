/*
 * Sets up a DirectionProgram and writes two int uniforms through locations looked up on its
 * LuminanceMeltShader object, then one float threshold through the setter.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.DirectionProgram;
import glshaders.LuminanceMeltShader;

public final class DirectionTransition extends AbstractTransition {

    /**
     * Sent to the direction uniform, not to the uniform named above.
     */
    public boolean above = true;
    public float threshold = 0.8f;

    public DirectionTransition() {
        super(DirectionTransition.class.getSimpleName(), 37);
    }

    @Override
    public void applyUniforms() {
        DirectionProgram shader = (DirectionProgram) program;
        GLES20.glUseProgram(shader.programId);
        // Boolean uniforms are passed as ints through their looked-up locations.
        GLES20.glUniform1i(((LuminanceMeltShader) shader.transition).uniforms.get("above").location, 0);
        GLES20.glUseProgram(shader.programId);
        // true becomes 1 and false becomes 0. get returns the entry stored under that name, whose
        // location is read here.
        GLES20.glUniform1i(((LuminanceMeltShader) shader.transition).uniforms.get("direction").location, above ? 1 : 0);
        GLES20.glUseProgram(shader.programId);
        ((LuminanceMeltShader) shader.transition).setUniform1f("l_threshold", threshold);
    }

    @Override
    public void createProgram() {
        program = new DirectionProgram();
    }
}
