/*
 * Sets up a ParamsProgram and writes two constant floats straight to stored locations on its
 * WindowSliceShader object. It has no fields, so every instance renders the same way.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.ParamsProgram;
import glshaders.WindowSliceShader;

public final class ParamsTransition extends AbstractTransition {

    public ParamsTransition() {
        super(ParamsTransition.class.getSimpleName(), 0);
    }

    @Override
    public void applyUniforms() {
        ParamsProgram shader = (ParamsProgram) program;
        GLES20.glUseProgram(shader.programId);
        // count is sent as the float 10.0 through glUniform1f, not as an int.
        GLES20.glUniform1f(((WindowSliceShader) shader.transition).countLocation, 10.0f);
        GLES20.glUseProgram(shader.programId);
        // smoothness is fixed at 0.5.
        GLES20.glUniform1f(((WindowSliceShader) shader.transition).smoothnessLocation, 0.5f);
    }

    @Override
    public void createProgram() {
        program = new ParamsProgram();
    }
}
