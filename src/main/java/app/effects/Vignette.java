/*
 * Configures a transition that draws with a CrosshatchProgram and passes a center point, a
 * threshold and an edge fade as uniforms. createProgram must run before applyUniforms, which reads
 * the program that createProgram assigns.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.CrosshatchProgram;
import glshaders.CrosshatchShader;

public final class Vignette extends AbstractTransition {
    /**
     * Used as the x part of the "center" vector, paired with centerY; both default to 0.5.
     */
    public float center = .5f;
    public float centerY = .5f;
    public float threshold = 3f;
    public float fadeEdge = .1f;

    public Vignette() {
        super(Vignette.class.getSimpleName(), 15);
    }

    @Override
    public void createProgram() {
        this.program = new CrosshatchProgram();
    }

    @Override
    public void applyUniforms() {
        // The program is bound before each setter so that each uniform value lands on this
        // program.
        GLES20.glUseProgram(((CrosshatchProgram) this.program).programId);
        ((CrosshatchShader) ((CrosshatchProgram) this.program).transition).setUniform2f("center", center, centerY);
        GLES20.glUseProgram(((CrosshatchProgram) this.program).programId);
        ((CrosshatchShader) ((CrosshatchProgram) this.program).transition).setUniform1f("threshold", threshold);
        GLES20.glUseProgram(((CrosshatchProgram) this.program).programId);
        ((CrosshatchShader) ((CrosshatchProgram) this.program).transition).setUniform1f("fadeEdge", fadeEdge);
    }
}
