/*
 * Sets up an EndPointProgram and sends two ints, endX and endY, as the endx and endy uniforms of
 * its MosaicShader object.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.EndPointProgram;
import glshaders.MosaicShader;

public final class EndPointTransition extends AbstractTransition {
    /**
     * Plain ints with no bounds check; the defaults are 2 and -1.
     */
    public int endX = 2;
    public int endY = -1;

    public EndPointTransition() {
        super(EndPointTransition.class.getSimpleName(), 39);
    }

    @Override
    public void applyUniforms() {
        EndPointProgram shader = (EndPointProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((MosaicShader) shader.transition).setUniform1i(endX, "endx");
        GLES20.glUseProgram(shader.programId);
        ((MosaicShader) shader.transition).setUniform1i(endY, "endy");
    }

    @Override
    public void createProgram() {
        program = new EndPointProgram();
    }
}
