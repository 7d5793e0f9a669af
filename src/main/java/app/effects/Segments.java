/*
 * Configures a transition that draws with a PolarFunctionProgram and sends segments as the integer
 * uniform "segments"; createProgram must run before applyUniforms.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.PolarFunctionProgram;
import glshaders.PolarFunctionShader;

public final class Segments extends AbstractTransition {
    /**
     * This value is sent as an int, not a float, and is 5 by default.
     */
    public int segments = 5;

    public Segments() {
        super(Segments.class.getSimpleName(), 44);
    }

    @Override
    public void createProgram() {
        this.program = new PolarFunctionProgram();
    }

    @Override
    public void applyUniforms() {
        GLES20.glUseProgram(((PolarFunctionProgram) this.program).programId);
        ((PolarFunctionShader) ((PolarFunctionProgram) this.program).transition).setUniform1i(segments, "segments");
    }
}
